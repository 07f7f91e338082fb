/*
 * Serializes the OtherError.AdServerError object by its serial name alone, with no fields written
 * or read.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Because this object is a () -> KSerializer, callers such as OtherErrorSerializer call it like a
 * function to get the serializer.
 */
internal object OtherErrorAdServerErrorSerializer
    : () -> KSerializer<ChartboostMediationError.OtherError.AdServerError> {
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError.AdServerError> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.AdServerError",
        objectInstance = ChartboostMediationError.OtherError.AdServerError,
        classAnnotations = emptyArray()
    )
}
