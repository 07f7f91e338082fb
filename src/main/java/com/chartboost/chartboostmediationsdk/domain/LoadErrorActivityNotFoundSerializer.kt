// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Delegates every KSerializer member to an ObjectSerializer for ActivityNotFound, so encoding
 * writes only an empty structure named by the serial name and decoding returns the existing
 * singleton.
 */
internal object LoadErrorActivityNotFoundSerializer : KSerializer<ChartboostMediationError.LoadError.ActivityNotFound> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.ActivityNotFound",
    objectInstance = ChartboostMediationError.LoadError.ActivityNotFound
)
