/*
 * Supplies the serializer for the Aborted initialization error singleton as a no-argument function
 * object. The file-level suppression permits calling ObjectSerializer, which kotlinx.serialization
 * keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

@InternalSerializationApi
@ExperimentalSerializationApi
internal object AbortedSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.Aborted> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.Aborted> {
        // Every call makes a fresh serializer that writes no fields and returns the existing
        // Aborted object when decoding.
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Aborted",
            objectInstance = ChartboostMediationError.InitializationError.Aborted
        )
    }
}
