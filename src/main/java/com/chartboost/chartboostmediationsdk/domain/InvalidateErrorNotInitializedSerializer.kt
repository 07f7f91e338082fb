// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegates serialization of the NotInitialized singleton to ObjectSerializer, which encodes it as
 * a field-less structure under this serial name and, on decode, reads nothing and returns the
 * existing object.
 */
internal object InvalidateErrorNotInitializedSerializer : KSerializer<ChartboostMediationError.InvalidateError.NotInitialized> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.NotInitialized",
    objectInstance = ChartboostMediationError.InvalidateError.NotInitialized
)
