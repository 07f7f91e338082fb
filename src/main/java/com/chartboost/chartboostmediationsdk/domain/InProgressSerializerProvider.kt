/*
 * Turns the InProgress initialization error singleton into an ObjectSerializer on demand, and
 * callers get a new serializer from every invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object InProgressSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.InProgress> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.InProgress> {
        // The serial name is the same string used for InProgress inside
        // InitializationErrorSerializerProvider, so the standalone and the sealed serializers name
        // this object alike.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InProgress",
            objectInstance = ChartboostMediationError.InitializationError.InProgress
        )
    }
}
