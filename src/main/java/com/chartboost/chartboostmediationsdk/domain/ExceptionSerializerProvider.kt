/*
 * Provides serializers for two unrelated Exception singletons: the initialization error one to the
 * module and the load error one only within this file. Each serializer is built fresh whenever its
 * provider is invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object ExceptionSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.Exception> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.Exception> {
        // With default Json settings the Exception object encodes as an empty object, {}, since
        // ObjectSerializer writes no properties.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Exception",
            objectInstance = ChartboostMediationError.InitializationError.Exception
        )
    }
}

/**
 * Same pattern for the load error, but with its own serial name and an explicitly empty
 * class-annotation array.
 */
private object LoadErrorExceptionSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.Exception>> {
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.Exception> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Exception",
            ChartboostMediationError.LoadError.Exception,
            emptyArray(),
        )
}
