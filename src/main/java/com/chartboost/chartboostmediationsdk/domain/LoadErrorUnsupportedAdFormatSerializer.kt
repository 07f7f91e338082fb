/*
 * Provides the serializer for the fieldless LoadError.UnsupportedAdFormat object, so encoding
 * writes only an empty structure and decoding hands back the existing instance instead of building
 * one.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LoadErrorUnsupportedAdFormatSerializer
    : () -> KSerializer<ChartboostMediationError.LoadError.UnsupportedAdFormat> {
    // A new serializer is built on every call; none is cached.
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.UnsupportedAdFormat> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.UnsupportedAdFormat",
        objectInstance = ChartboostMediationError.LoadError.UnsupportedAdFormat,
        classAnnotations = emptyArray()
    )
}
