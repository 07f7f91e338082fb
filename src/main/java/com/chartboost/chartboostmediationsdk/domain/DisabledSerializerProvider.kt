/*
 * Holds serializer providers for two distinct Disabled singletons: one for the initialization
 * error and one, private to this file, for the load error. Both wrap the library-internal
 * ObjectSerializer and build a new serializer on every invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object DisabledSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.Disabled> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.Disabled> {
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Disabled",
            objectInstance = ChartboostMediationError.InitializationError.Disabled
        )
    }
}

/**
 * The load-error provider uses its own serial name, so it never names the initialization Disabled.
 * Its empty class-annotation array gives the same descriptor as the two-argument form used above.
 */
private object LoadErrorDisabledSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.Disabled>> {
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.Disabled> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Disabled",
            ChartboostMediationError.LoadError.Disabled,
            emptyArray(),
        )
}
