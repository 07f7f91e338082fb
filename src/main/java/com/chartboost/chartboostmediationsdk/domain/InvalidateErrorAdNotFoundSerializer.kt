// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegates to an ObjectSerializer holding the AdNotFound singleton; serialization writes only an
 * empty structure tagged with the full serial name, and deserialization reads no fields and
 * returns that instance.
 */
internal object InvalidateErrorAdNotFoundSerializer : KSerializer<ChartboostMediationError.InvalidateError.AdNotFound> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.AdNotFound",
    objectInstance = ChartboostMediationError.InvalidateError.AdNotFound
)
