/*
 * Supplies a serializer for the ShowError.InvalidChartboostMediationPlacement singleton; the
 * suppression gives this file access to the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorInvalidChartboostMediationPlacementSerializer : () -> KSerializer<Any> {
    /**
     * Each call builds a fresh serializer whose serial name is the full class path, with no class
     * annotations.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.InvalidChartboostMediationPlacement",
            ChartboostMediationError.ShowError.InvalidChartboostMediationPlacement,
            emptyArray()
        )
}
