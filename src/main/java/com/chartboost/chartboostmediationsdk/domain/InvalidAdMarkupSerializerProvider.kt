/*
 * Yields a kotlinx.serialization serializer for the InvalidAdMarkup load error singleton; without
 * the suppressions the library-internal ObjectSerializer could not be referenced.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object InvalidAdMarkupSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.InvalidAdMarkup>> {
    /**
     * A fresh serializer per call, keyed by the fully qualified serial name; decoding always
     * returns the InvalidAdMarkup object itself.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.InvalidAdMarkup> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidAdMarkup",
            ChartboostMediationError.LoadError.InvalidAdMarkup,
            emptyArray(),
        )
}
