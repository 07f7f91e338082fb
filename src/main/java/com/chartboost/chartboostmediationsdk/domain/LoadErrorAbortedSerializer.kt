// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Forwards serialization of the LoadError Aborted singleton to an ObjectSerializer, encoding no
 * fields under this serial name and decoding back to that one existing instance.
 */
internal object LoadErrorAbortedSerializer : KSerializer<ChartboostMediationError.LoadError.Aborted> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Aborted",
    objectInstance = ChartboostMediationError.LoadError.Aborted
)
