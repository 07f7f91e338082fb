// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegates to an ObjectSerializer for the InvalidateError Timeout singleton; it encodes as an
 * empty structure named by the serial name and decodes straight back to that same object.
 */
internal object InvalidateErrorTimeoutSerializer : KSerializer<ChartboostMediationError.InvalidateError.Timeout> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Timeout",
    objectInstance = ChartboostMediationError.InvalidateError.Timeout
)
