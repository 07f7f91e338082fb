// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Routes all KSerializer members through an ObjectSerializer for InvalidateError Unknown, so no
 * fields are written and decoding returns the single existing instance matched by this serial
 * name.
 */
internal object InvalidateErrorUnknownSerializer : KSerializer<ChartboostMediationError.InvalidateError.Unknown> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Unknown",
    objectInstance = ChartboostMediationError.InvalidateError.Unknown
)
