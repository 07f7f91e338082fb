/*
 * Adds a banner size to the slot and consent that every client bidder gets.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

/**
 * PlacementLoader passes BannerSize.Phone when the placement gives no size.
 */
class BannerBidderConfiguration(
    bidSlot: BidSlot,
    val bannerSize: BannerSize,
    consent: ConsentConfiguration,
) : BidderConfiguration(bidSlot, consent)
