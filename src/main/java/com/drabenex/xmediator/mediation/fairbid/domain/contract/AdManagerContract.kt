/*
 * Manages listeners per placement, with separate register and unregister calls for bidding and for
 * mediation listeners.
 */
package com.drabenex.xmediator.mediation.fairbid.domain.contract

internal interface AdManagerContract {
    fun isAlreadyRegistered(placementId: String): Boolean
    fun registerBiddingListener(placementId: String, listener: FairBidCustomListener)
    fun registerMediationListener(placementId: String, listener: FairBidCustomListener)
    fun unregisterBiddingListener(placementId: String)
    fun unregisterMediationListener(placementId: String)
}
