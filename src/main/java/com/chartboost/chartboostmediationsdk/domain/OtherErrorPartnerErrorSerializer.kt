/*
 * Supplies the serializer for the OtherError.PartnerError singleton, consumed by
 * OtherErrorSerializer through its function-call form.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object OtherErrorPartnerErrorSerializer
    : () -> KSerializer<ChartboostMediationError.OtherError.PartnerError> {
    // The serial name must stay unique among OtherError's subclasses, since the sealed serializer
    // keys each case by it.
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError.PartnerError> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.PartnerError",
        objectInstance = ChartboostMediationError.OtherError.PartnerError,
        classAnnotations = emptyArray()
    )
}
