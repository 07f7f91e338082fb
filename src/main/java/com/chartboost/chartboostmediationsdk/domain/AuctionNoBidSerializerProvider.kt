/*
 * Supplies a kotlinx.serialization serializer for the AuctionNoBid load error singleton; the
 * file-wide suppressions let it use the library-internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object AuctionNoBidSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.AuctionNoBid>> {
    /**
     * Builds a new serializer on each call; decoding returns the existing AuctionNoBid instance,
     * never a new one.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.AuctionNoBid> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AuctionNoBid",
            ChartboostMediationError.LoadError.AuctionNoBid,
            emptyArray(),
        )
}
