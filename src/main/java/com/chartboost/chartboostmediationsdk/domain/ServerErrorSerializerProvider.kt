/*
 * Supplies the ServerError initialization error singleton's serializer as a callable object, using
 * the library-internal ObjectSerializer that the file's suppression allows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object ServerErrorSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.ServerError> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.ServerError> {
        // The descriptor built here carries the fully qualified ServerError name, which also
        // identifies this object inside the sealed InitializationError serializer.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.ServerError",
            objectInstance = ChartboostMediationError.InitializationError.ServerError
        )
    }
}
