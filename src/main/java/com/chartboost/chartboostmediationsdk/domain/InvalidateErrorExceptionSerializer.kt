// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Uses an ObjectSerializer bound to the Exception singleton for every KSerializer member, so
 * encoding writes no properties and decoding returns that one instance identified by this serial
 * name.
 */
internal object InvalidateErrorExceptionSerializer : KSerializer<ChartboostMediationError.InvalidateError.Exception> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Exception",
    objectInstance = ChartboostMediationError.InvalidateError.Exception
)
