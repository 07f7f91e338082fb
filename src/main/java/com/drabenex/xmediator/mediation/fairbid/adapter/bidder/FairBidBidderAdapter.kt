/*
 * Turns FairBid's listener-based ad requests into a suspending bid. getBids first uses an ad that
 * is already available for the slot's placement. Otherwise it registers a bidding listener with
 * the type's ad manager, requests the placement and suspends until the listener reports.
 * Subclasses supply only the calls for their ad type: the request, the availability check, the
 * impression data and the manager to use. onResult converts the outcome, resumes the caller once
 * and removes the bidding listener.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.bidder

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.fairbid.adapter.AdManager
import com.drabenex.xmediator.mediation.fairbid.domain.contract.FairBidCustomListener
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Reason
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.drabenex.xmediator.mediation.fairbid.utils.toBidderAdapterResponse
import com.drabenex.xmediator.mediation.fairbid.utils.toSuccessResult
import com.fyber.fairbid.ads.ImpressionData
import kotlin.coroutines.coroutineContext

/**
 * Bids with the ad the SDK already has for the slot's placement or, failing that, registers a bidding listener with
 * the type's manager and requests one; the first result ends the bid.
 */
abstract class FairBidBidderAdapter(bidderConfiguration: BidderConfiguration) : BidderAdapter {
    /**
     * The slot's bidID is used as the FairBid placement id, and the slot is also used to build the
     * response.
     */
    private val bidSlot = bidderConfiguration.bidSlot

    /**
     * Called only after the bidding listener is registered, so a result delivered during the
     * request still has a listener.
     */
    abstract fun doRequest(placementId: String)
    abstract fun getTag(): String
    abstract fun isAvailable(placementId: String): Boolean
    /**
     * The manager that the bidding listener is registered with and later removed from.
     */
    internal abstract fun getAdManager(): AdManager
    abstract fun getImpressionData(placementId: String): ImpressionData?

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        val placementId = bidSlot.bidID
        // The caller's own context is passed, so the block runs where getBids was called, without
        // switching threads.
        return wrapCallback(coroutineContext) { safeContinuation ->
            val impressionData = if (isAvailable(placementId)) getImpressionData(placementId) else null
            // An available ad with impression data resolves the bid at once, with no request and
            // no listener.
            if (impressionData != null) {
                onResult(impressionData.toSuccessResult(placementId), safeContinuation)
            } else {
                XMediatorLogger.info(Category.fairBid) { "${getTag()} getBids placementId: $placementId" }
                // The listener resumes the same continuation on either outcome; SafeContinuation
                // ignores any later callback.
                getAdManager().registerBiddingListener(placementId, object : FairBidCustomListener {
                    override fun onAvailable(fairBidResult: FairBidResult.Success) = onResult(fairBidResult, safeContinuation)
                    override fun onUnavailable(fairBidResult: FairBidResult.Error) = onResult(fairBidResult, safeContinuation)
                })
                doRequest(placementId)
            }
        }
    }

    /**
     * Each branch resumes the continuation exactly once from this call, and later duplicate
     * results are ignored by SafeContinuation.
     */
    internal open fun onResult(
        bidResult: FairBidResult,
        safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>
    ) {
        when (bidResult) {
            is FairBidResult.Success -> {
                // The caller is resumed before the listener is removed.
                safeContinuation.resume(bidResult.toBidderAdapterResponse(bidSlot))
                getAdManager().unregisterBiddingListener(bidResult.placementId)
            }
            is FairBidResult.Error -> {
                XMediatorLogger.info(Category.fairBid) { "${getTag()} no bid placementId: ${bidResult.placementId} reason: ${bidResult.reason}" }
                // ALREADY_USED leaves the placement's listener to the request that holds it.
                if (bidResult.reason != Reason.ALREADY_USED) getAdManager().unregisterBiddingListener(bidResult.placementId)
                // The reason name becomes lowercase text, so ALREADY_USED is reported as
                // already_used.
                safeContinuation.resume(error(AdapterLoadError.RequestFailed(reason = bidResult.reason.name.lowercase())))
            }
        }
    }
}
