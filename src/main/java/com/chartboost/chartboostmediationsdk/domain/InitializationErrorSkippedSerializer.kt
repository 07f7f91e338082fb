// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegates every KSerializer member to an ObjectSerializer bound to the Skipped singleton, so
 * encoding writes an empty structure under this serial name and decoding returns that same object
 * instead of building one.
 */
internal object InitializationErrorSkippedSerializer : KSerializer<ChartboostMediationError.InitializationError.Skipped> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Skipped",
    objectInstance = ChartboostMediationError.InitializationError.Skipped
)
