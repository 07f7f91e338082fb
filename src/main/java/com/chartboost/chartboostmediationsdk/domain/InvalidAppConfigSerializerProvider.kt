/*
 * Serves the serializer for the InvalidAppConfig initialization error singleton as a
 * function-typed object, so it can be handed over wherever a serializer factory is accepted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Marking the object with both opt-in annotations moves the opt-in requirement to every caller.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object InvalidAppConfigSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.InvalidAppConfig> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.InvalidAppConfig> {
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InvalidAppConfig",
            objectInstance = ChartboostMediationError.InitializationError.InvalidAppConfig
        )
    }
}
