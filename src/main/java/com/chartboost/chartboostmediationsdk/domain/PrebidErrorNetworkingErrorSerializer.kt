/*
 * Provides the serializer for the PrebidError.NetworkingError singleton, writing no fields and
 * returning the existing object on decode.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object PrebidErrorNetworkingErrorSerializer
    : () -> KSerializer<ChartboostMediationError.PrebidError.NetworkingError> {
    // PrebidErrorSerializer uses this as its fourth subclass serializer, paired with
    // NetworkingError at the same index.
    override fun invoke(): KSerializer<ChartboostMediationError.PrebidError.NetworkingError> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.NetworkingError",
        objectInstance = ChartboostMediationError.PrebidError.NetworkingError,
        classAnnotations = emptyArray()
    )
}
