/*
 * Supplies the serializer for the PrebidError.AdapterNotFound singleton, which encodes as an empty
 * structure and decodes to the same instance.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object PrebidErrorAdapterNotFoundSerializer
    : () -> KSerializer<ChartboostMediationError.PrebidError.AdapterNotFound> {
    // PrebidErrorSerializer calls this as the first entry of its subclass serializers, matching
    // AdapterNotFound first in its class list.
    override fun invoke(): KSerializer<ChartboostMediationError.PrebidError.AdapterNotFound> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.AdapterNotFound",
        objectInstance = ChartboostMediationError.PrebidError.AdapterNotFound,
        classAnnotations = emptyArray()
    )
}
