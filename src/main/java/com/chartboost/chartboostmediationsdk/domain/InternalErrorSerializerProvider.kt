/*
 * Creates, when invoked, the serializer for the InternalError initialization error object, using
 * the internal ObjectSerializer that the suppressed visibility checks make callable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object InternalErrorSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.InternalError> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.InternalError> {
        // The serializer's descriptor has object kind and this serial name. Decoding never builds
        // an instance: it returns InternalError itself.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InternalError",
            objectInstance = ChartboostMediationError.InitializationError.InternalError
        )
    }
}
