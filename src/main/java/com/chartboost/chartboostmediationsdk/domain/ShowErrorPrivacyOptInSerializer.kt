/*
 * Supplies a serializer for the ShowError.PrivacyOptIn singleton; the suppression lets this file
 * use the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorPrivacyOptInSerializer : () -> KSerializer<Any> {
    /**
     * Decoding returns this same PrivacyOptIn instance, since an object serializer stores no
     * fields.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.PrivacyOptIn",
            ChartboostMediationError.ShowError.PrivacyOptIn,
            emptyArray()
        )
}
