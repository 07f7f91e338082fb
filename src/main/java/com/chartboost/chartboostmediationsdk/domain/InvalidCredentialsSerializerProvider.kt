/*
 * Builds, on each invoke, a serializer for the InvalidCredentials initialization error object. The
 * suppression at the top lets the file reach the library-internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object InvalidCredentialsSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.InvalidCredentials> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.InvalidCredentials> {
        // Encoding ignores the value's contents and emits an empty structure, and decoding returns
        // the InvalidCredentials object.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InvalidCredentials",
            objectInstance = ChartboostMediationError.InitializationError.InvalidCredentials
        )
    }
}
