/*
 * Serializes the OtherError.InvalidArgument singleton as an empty structure under its own serial
 * name.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object OtherErrorInvalidArgumentSerializer
    : () -> KSerializer<ChartboostMediationError.OtherError.InvalidArgument> {
    // This serial name differs from PrebidError.InvalidArgument's, which keeps the two same-named
    // cases apart in encoded data.
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError.InvalidArgument> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.InvalidArgument",
        objectInstance = ChartboostMediationError.OtherError.InvalidArgument,
        classAnnotations = emptyArray()
    )
}
