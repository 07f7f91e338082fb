/*
 * Supplies a serializer for the ShowError.MediaBroken singleton; the suppression lets this file
 * reach the library's internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShowErrorMediaBrokenSerializer : () -> KSerializer<Any> {
    /**
     * Decoding with this serializer yields the same MediaBroken instance rather than a new object.
     */
    override fun invoke(): KSerializer<Any> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.MediaBroken",
            ChartboostMediationError.ShowError.MediaBroken,
            emptyArray()
        )
}
