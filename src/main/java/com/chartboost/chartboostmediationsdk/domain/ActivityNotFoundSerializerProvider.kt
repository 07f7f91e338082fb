/*
 * Hands out a kotlinx.serialization serializer for the ActivityNotFound initialization error
 * object when invoked. It relies on suppressed visibility checks to reach the internal
 * ObjectSerializer class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object ActivityNotFoundSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.ActivityNotFound> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.ActivityNotFound> {
        // Decoding yields the existing ActivityNotFound object, so identity checks against it
        // still hold after a round trip.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.ActivityNotFound",
            objectInstance = ChartboostMediationError.InitializationError.ActivityNotFound
        )
    }
}
