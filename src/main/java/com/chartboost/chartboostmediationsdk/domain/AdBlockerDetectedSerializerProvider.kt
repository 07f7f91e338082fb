/*
 * Produces the serializer for the AdBlockerDetected initialization error singleton each time the
 * provider object is invoked as a function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The two opt-in markers pass their requirement on, so any code that references this provider must
 * opt in to both the experimental and the internal serialization APIs.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object AdBlockerDetectedSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.AdBlockerDetected> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.AdBlockerDetected> {
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.AdBlockerDetected",
            objectInstance = ChartboostMediationError.InitializationError.AdBlockerDetected
        )
    }
}
