package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.initialization.entities.BidType

/**
 * A bid: its [price], the [loadParams] the winning instance's adapter is created with (the
 * loaded ad, for a bidder that loads while it bids), the [serverParams] sent with the waterfall
 * request, and the name the bid is tracked under.
 */
data class BidderAdapterResponse(
    val price: Float?,
    val loadParams: Map<String, Any?>?,
    val serverParams: Map<String, String>? = null,
    val bidType: BidType? = null,
    val trackName: String? = null,
)
