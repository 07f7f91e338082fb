/*
 * Returns a fresh kotlinx.serialization serializer for the NoConnectivity initialization error
 * object whenever the provider is called as a function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object NoConnectivitySerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.NoConnectivity> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.NoConnectivity> {
        // A Json round trip of NoConnectivity with this serializer goes to {} and back to the very
        // same NoConnectivity instance.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.NoConnectivity",
            objectInstance = ChartboostMediationError.InitializationError.NoConnectivity
        )
    }
}
