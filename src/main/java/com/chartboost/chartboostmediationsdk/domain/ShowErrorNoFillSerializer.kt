/*
 * Supplies a serializer for the ShowError.NoFill singleton; the suppression lets this file use the
 * library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorNoFillSerializer : () -> KSerializer<Any> {
    /**
     * The serial name is the full class path, and the empty array means no class annotations.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.NoFill",
            ChartboostMediationError.ShowError.NoFill,
            emptyArray()
        )
}
