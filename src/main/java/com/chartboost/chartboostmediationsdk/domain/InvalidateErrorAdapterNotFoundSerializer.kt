// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes AdapterNotFound by delegating to an ObjectSerializer: the encoded form is an empty
 * structure under the given serial name, and decoding always produces the same singleton rather
 * than a new value.
 */
internal object InvalidateErrorAdapterNotFoundSerializer : KSerializer<ChartboostMediationError.InvalidateError.AdapterNotFound> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.AdapterNotFound",
    objectInstance = ChartboostMediationError.InvalidateError.AdapterNotFound
)
