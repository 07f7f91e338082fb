/*
 * Supplies the kotlinx.serialization serializer for the LoadError.Unknown singleton: it encodes as
 * an empty structure named by its serial name, and a successful decode returns that same object.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LoadErrorUnknownSerializer
    : () -> KSerializer<ChartboostMediationError.LoadError.Unknown> {
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.Unknown> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Unknown",
        objectInstance = ChartboostMediationError.LoadError.Unknown,
        classAnnotations = emptyArray()
    )
}
