/*
 * Receives a placement's FairBid events as results or placement ids.
 */
package com.drabenex.xmediator.mediation.fairbid.domain.contract

import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult

/** A placement's listener in an ad manager; each adapter overrides the events it handles. */
interface FairBidCustomListener {
    /**
     * Empty default bodies let a bidder implement only onAvailable and onUnavailable.
     */
    fun onAvailable(fairBidResult: FairBidResult.Success) {}
    fun onUnavailable(fairBidResult: FairBidResult.Error) {}
    fun onShow(fairBidResult: FairBidResult.Success) {}
    fun onShowFailure(fairBidResult: FairBidResult.Error) {}
    fun onClick(placementId: String) {}
    fun onHide(placementId: String) {}
    fun onEarnReward(placementId: String) {}
}
