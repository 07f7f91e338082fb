/*
 * Wraps the NetworkingError initialization error singleton in an ObjectSerializer and returns it
 * from invoke, with no state kept between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object NetworkingErrorSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.NetworkingError> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.NetworkingError> {
        // The serial name equals the NetworkingError entry in
        // InitializationErrorSerializerProvider, so both serializers describe this object under
        // one name.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.NetworkingError",
            objectInstance = ChartboostMediationError.InitializationError.NetworkingError
        )
    }
}
