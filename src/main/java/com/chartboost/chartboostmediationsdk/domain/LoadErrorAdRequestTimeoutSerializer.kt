// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * All KSerializer calls go to an ObjectSerializer bound to AdRequestTimeout, which writes a
 * field-less structure under this serial name and decodes by returning that singleton unchanged.
 */
internal object LoadErrorAdRequestTimeoutSerializer : KSerializer<ChartboostMediationError.LoadError.AdRequestTimeout> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdRequestTimeout",
    objectInstance = ChartboostMediationError.LoadError.AdRequestTimeout
)
