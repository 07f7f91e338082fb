/*
 * Supplies a serializer for the ShowError.UnsupportedAdFormat singleton; the suppression gives
 * this file access to the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorUnsupportedAdFormatSerializer : () -> KSerializer<Any> {
    /**
     * Each call builds a new serializer, named by the full class path, with no annotations.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.UnsupportedAdFormat",
            ChartboostMediationError.ShowError.UnsupportedAdFormat,
            emptyArray()
        )
}
