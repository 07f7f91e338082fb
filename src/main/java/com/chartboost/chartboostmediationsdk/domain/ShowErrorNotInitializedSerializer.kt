/*
 * Supplies a serializer for the ShowError.NotInitialized singleton; the suppression lets this file
 * reach the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorNotInitializedSerializer : () -> KSerializer<Any> {
    /**
     * Each call builds a new serializer, named by the full class path, with no annotations.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.NotInitialized",
            ChartboostMediationError.ShowError.NotInitialized,
            emptyArray()
        )
}
