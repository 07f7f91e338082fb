/*
 * Serializes the PrebidError.Exception singleton by serial name only; it is a plain object here,
 * with no throwable data carried.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object PrebidErrorExceptionSerializer
    : () -> KSerializer<ChartboostMediationError.PrebidError.Exception> {
    // A fresh serializer is created each time this is invoked.
    override fun invoke(): KSerializer<ChartboostMediationError.PrebidError.Exception> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Exception",
        objectInstance = ChartboostMediationError.PrebidError.Exception,
        classAnnotations = emptyArray()
    )
}
