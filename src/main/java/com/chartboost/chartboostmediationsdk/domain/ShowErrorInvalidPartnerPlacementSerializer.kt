/*
 * Supplies a serializer for the ShowError.InvalidPartnerPlacement singleton; the suppression lets
 * this file use the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorInvalidPartnerPlacementSerializer : () -> KSerializer<Any> {
    /**
     * Each call creates a new serializer named by the full class path and carrying no annotations.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.InvalidPartnerPlacement",
            ChartboostMediationError.ShowError.InvalidPartnerPlacement,
            emptyArray()
        )
}
