// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Uses a delegated ObjectSerializer for the AdBlockerDetected singleton: the encoded value has no
 * properties beyond its serial name, and decoding yields the same object rather than a fresh
 * instance.
 */
internal object LoadErrorAdBlockerDetectedSerializer : KSerializer<ChartboostMediationError.LoadError.AdBlockerDetected> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdBlockerDetected",
    objectInstance = ChartboostMediationError.LoadError.AdBlockerDetected
)
