/*
 * Supplies a serializer for the ShowError.WrongResourceType singleton; the suppression gives this
 * file access to the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorWrongResourceTypeSerializer : () -> KSerializer<Any> {
    /**
     * Decoding yields this same WrongResourceType instance, since an object serializer reads no
     * fields.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.WrongResourceType",
            ChartboostMediationError.ShowError.WrongResourceType,
            emptyArray()
        )
}
