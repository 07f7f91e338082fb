// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegates to an ObjectSerializer for WrongResourceType, which writes an empty structure under
 * the full serial name and on decoding returns that singleton instead of constructing a new value.
 */
internal object InvalidateErrorWrongResourceTypeSerializer : KSerializer<ChartboostMediationError.InvalidateError.WrongResourceType> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.WrongResourceType",
    objectInstance = ChartboostMediationError.InvalidateError.WrongResourceType
)
