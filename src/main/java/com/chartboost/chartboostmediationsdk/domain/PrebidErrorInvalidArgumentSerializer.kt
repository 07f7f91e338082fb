/*
 * Supplies the serializer for PrebidError.InvalidArgument, a singleton encoded as an empty
 * structure.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object PrebidErrorInvalidArgumentSerializer
    : () -> KSerializer<ChartboostMediationError.PrebidError.InvalidArgument> {
    // Its serial name is distinct from OtherError.InvalidArgument's, so the two sealed families
    // never confuse these cases when decoding tagged data.
    override fun invoke(): KSerializer<ChartboostMediationError.PrebidError.InvalidArgument> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.InvalidArgument",
        objectInstance = ChartboostMediationError.PrebidError.InvalidArgument,
        classAnnotations = emptyArray()
    )
}
