/*
 * Gives LoadError.WaterfallExhaustedNoFill a serializer that treats it as a singleton with no
 * elements.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object LoadErrorWaterfallExhaustedNoFillSerializer
    : () -> KSerializer<ChartboostMediationError.LoadError.WaterfallExhaustedNoFill> {
    // When a sealed serializer uses this one, the serial name is written as the type tag, so
    // changing it stops data encoded earlier from decoding.
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.WaterfallExhaustedNoFill> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.WaterfallExhaustedNoFill",
        objectInstance = ChartboostMediationError.LoadError.WaterfallExhaustedNoFill,
        classAnnotations = emptyArray()
    )
}
