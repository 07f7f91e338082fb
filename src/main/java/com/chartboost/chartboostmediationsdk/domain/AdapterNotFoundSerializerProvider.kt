/*
 * Exposes a serializer factory for the AdapterNotFound initialization error object, built on the
 * library-internal ObjectSerializer that the file-level suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object AdapterNotFoundSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.AdapterNotFound> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.AdapterNotFound> {
        // No caching happens here: each invoke constructs a separate serializer, though all of
        // them behave the same for AdapterNotFound.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.AdapterNotFound",
            objectInstance = ChartboostMediationError.InitializationError.AdapterNotFound
        )
    }
}
