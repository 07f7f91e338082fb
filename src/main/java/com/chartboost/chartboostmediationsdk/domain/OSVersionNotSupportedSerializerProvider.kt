/*
 * Provides the serializer for the OSVersionNotSupported initialization error singleton. It reaches
 * the internal ObjectSerializer of kotlinx.serialization through the file-level visibility
 * suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object OSVersionNotSupportedSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.OSVersionNotSupported> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.OSVersionNotSupported> {
        // Because objectInstance is the singleton itself, every decode hands back
        // OSVersionNotSupported rather than a copy, and encoding reads nothing from the value.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.OSVersionNotSupported",
            objectInstance = ChartboostMediationError.InitializationError.OSVersionNotSupported
        )
    }
}
