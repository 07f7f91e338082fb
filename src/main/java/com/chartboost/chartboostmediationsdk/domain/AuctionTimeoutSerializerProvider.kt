/*
 * Gives kotlinx.serialization a serializer for the AuctionTimeout load error singleton; the
 * suppressions above permit referencing the library-internal ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object AuctionTimeoutSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.AuctionTimeout>> {
    /**
     * The serial name is the fully qualified path, no class annotations are attached, and decoding
     * returns the AuctionTimeout instance itself.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.AuctionTimeout> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AuctionTimeout",
            ChartboostMediationError.LoadError.AuctionTimeout,
            emptyArray(),
        )
}
