@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object DisabledSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.Disabled>> {
    /**
     * Encodes Disabled as an empty structure under this name; decoding returns the same singleton.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.Disabled> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Disabled",
            ChartboostMediationError.LoadError.Disabled,
            emptyArray(),
        )
}
