/*
 * Declares how a client-bidding network builds a bidder for each ad type. Building the bidder can
 * itself fail with an AdapterLoadError before any bid is asked.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration

/** A network that bids on the device before the waterfall is asked for. */
interface ClientBidderNetwork {
    /**
     * Only banners carry a size, through BannerBidderConfiguration.
     */
    suspend fun createBannerBidderAdapter(config: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter>
    suspend fun createInterstitialBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter>
    /**
     * PlacementLoader calls this for rewarded placements.
     */
    suspend fun createVideoBidderAdapter(config: BidderConfiguration): Either<AdapterLoadError, BidderAdapter>
}
