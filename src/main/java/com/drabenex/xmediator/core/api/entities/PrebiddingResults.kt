package com.drabenex.xmediator.core.api.entities

/** The client-side bids gathered before the waterfall request. */
data class PrebiddingResults(val results: List<PrebidResult>)

/** One bidder's answer: a [price], or the [error] it failed with. */
data class PrebidResult(
    val partnerId: String,
    val partnerName: String,
    val bidId: String,
    val price: Float?,
    val error: String?,
)
