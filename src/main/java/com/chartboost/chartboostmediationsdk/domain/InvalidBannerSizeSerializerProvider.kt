/*
 * Makes a kotlinx.serialization serializer for the InvalidBannerSize load error singleton; the
 * file-level suppressions allow use of the library-internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object InvalidBannerSizeSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.InvalidBannerSize>> {
    /**
     * Each invocation builds a new serializer named by the full qualified path; deserializing
     * yields the one InvalidBannerSize instance, not a copy.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.InvalidBannerSize> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidBannerSize",
            ChartboostMediationError.LoadError.InvalidBannerSize,
            emptyArray(),
        )
}
