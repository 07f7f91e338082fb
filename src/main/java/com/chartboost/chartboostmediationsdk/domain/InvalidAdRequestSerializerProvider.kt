/*
 * Returns a kotlinx.serialization serializer for the InvalidAdRequest load error singleton,
 * relying on the suppressions to reach the library-internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object InvalidAdRequestSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.InvalidAdRequest>> {
    /**
     * The empty array means no class annotations; since the object has no fields, decoding reads
     * an empty structure and returns InvalidAdRequest unchanged.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.InvalidAdRequest> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidAdRequest",
            ChartboostMediationError.LoadError.InvalidAdRequest,
            emptyArray(),
        )
}
