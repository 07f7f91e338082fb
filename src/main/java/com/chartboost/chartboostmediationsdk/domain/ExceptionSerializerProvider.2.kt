@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object ExceptionSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.Exception>> {
    /**
     * The serial name must match the Exception entry in LoadErrorSerializerProvider; each call
     * builds a new serializer.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.Exception> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Exception",
            ChartboostMediationError.LoadError.Exception,
            emptyArray(),
        )
}
