// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the AdTooLarge singleton by delegation to ObjectSerializer, emitting an empty
 * structure with this serial name and returning the same existing instance on every decode.
 */
internal object LoadErrorAdTooLargeSerializer : KSerializer<ChartboostMediationError.LoadError.AdTooLarge> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdTooLarge",
    objectInstance = ChartboostMediationError.LoadError.AdTooLarge
)
