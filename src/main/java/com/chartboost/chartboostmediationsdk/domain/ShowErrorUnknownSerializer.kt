/*
 * Supplies a serializer for the ShowError.Unknown singleton; the suppression lets this file reach
 * the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorUnknownSerializer : () -> KSerializer<Any> {
    /**
     * Decoding yields this same Unknown instance, because an object serializer writes and reads no
     * fields.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.Unknown",
            ChartboostMediationError.ShowError.Unknown,
            emptyArray()
        )
}
