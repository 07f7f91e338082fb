// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegates to an ObjectSerializer for LoadError AdapterNotFound, so encoding writes no fields
 * under the full serial name and decoding returns that one singleton object rather than building a
 * new value.
 */
internal object LoadErrorAdapterNotFoundSerializer : KSerializer<ChartboostMediationError.LoadError.AdapterNotFound> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdapterNotFound",
    objectInstance = ChartboostMediationError.LoadError.AdapterNotFound
)
