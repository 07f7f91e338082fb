// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * All KSerializer calls are forwarded to an ObjectSerializer for the Timeout singleton: encoding
 * emits a structure with no elements named by the serial name, and decoding yields the existing
 * instance.
 */
internal object InitializationErrorTimeoutSerializer : KSerializer<ChartboostMediationError.InitializationError.Timeout> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Timeout",
    objectInstance = ChartboostMediationError.InitializationError.Timeout
)
