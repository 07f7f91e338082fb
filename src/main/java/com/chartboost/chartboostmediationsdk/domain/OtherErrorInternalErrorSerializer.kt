/*
 * Supplies OtherError.InternalError's serializer, which OtherErrorSerializer places at the same
 * index as the InternalError class in its subclass list.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object OtherErrorInternalErrorSerializer
    : () -> KSerializer<ChartboostMediationError.OtherError.InternalError> {
    // The empty classAnnotations array means the descriptor reports no class-level serial
    // annotations.
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError.InternalError> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.InternalError",
        objectInstance = ChartboostMediationError.OtherError.InternalError,
        classAnnotations = emptyArray()
    )
}
