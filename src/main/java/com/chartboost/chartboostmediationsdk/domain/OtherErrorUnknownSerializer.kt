package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * This is separate from the LoadError and PrebidError Unknown objects; only this serial name maps
 * to OtherError.Unknown.
 */
internal object OtherErrorUnknownSerializer
    : () -> KSerializer<ChartboostMediationError.OtherError.Unknown> {
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError.Unknown> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.Unknown",
        objectInstance = ChartboostMediationError.OtherError.Unknown,
        classAnnotations = emptyArray()
    )
}
