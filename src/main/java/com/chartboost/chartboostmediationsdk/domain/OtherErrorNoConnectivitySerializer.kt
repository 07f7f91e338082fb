/*
 * Builds the serializer for OtherError.NoConnectivity, a singleton encoded as an empty structure.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object OtherErrorNoConnectivitySerializer
    : () -> KSerializer<ChartboostMediationError.OtherError.NoConnectivity> {
    // Decoding reads no fields and returns the existing instance, so the singleton is never
    // duplicated by deserialization.
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError.NoConnectivity> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.NoConnectivity",
        objectInstance = ChartboostMediationError.OtherError.NoConnectivity,
        classAnnotations = emptyArray()
    )
}
