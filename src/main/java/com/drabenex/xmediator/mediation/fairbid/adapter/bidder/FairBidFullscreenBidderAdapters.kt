/*
 * Connects the shared bidding flow to FairBid's interstitial and rewarded SDK calls and to each
 * type's manager.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.bidder

import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.mediation.fairbid.adapter.InterstitialManager
import com.drabenex.xmediator.mediation.fairbid.adapter.RewardedManager
import com.drabenex.xmediator.mediation.fairbid.utils.RequestOptionsExtensions
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.Rewarded

/**
 * Interstitial bidder: requests, availability and impression data go through Interstitial, and
 * listeners go through InterstitialManager.
 */
internal class FairBidInterstitialBidderAdapter(bidderConfiguration: BidderConfiguration) :
    FairBidBidderAdapter(bidderConfiguration) {
    override fun doRequest(placementId: String) =
        Interstitial.request(placementId, RequestOptionsExtensions.withPriceFloor(null))
    /**
     * The tag starts each of this bidder's log lines.
     */
    override fun getTag() = "InterstitialBidding"
    /**
     * Checked first in getBids; when it is true and impression data exists, the bid needs no new
     * request.
     */
    override fun isAvailable(placementId: String) = Interstitial.isAvailable(placementId)
    override fun getAdManager() = InterstitialManager
    override fun getImpressionData(placementId: String): ImpressionData? = Interstitial.getImpressionData(placementId)
}

/**
 * Rewarded bidder: the same flow as the interstitial one, with only the SDK class, tag and manager
 * changed.
 */
internal class FairBidRewardedBidderAdapter(bidderConfiguration: BidderConfiguration) :
    FairBidBidderAdapter(bidderConfiguration) {
    override fun doRequest(placementId: String) =
        Rewarded.request(placementId, RequestOptionsExtensions.withPriceFloor(null))
    override fun getTag() = "RewardedBidding"
    /**
     * An available rewarded ad with impression data is bid on without calling doRequest.
     */
    override fun isAvailable(placementId: String) = Rewarded.isAvailable(placementId)
    override fun getAdManager() = RewardedManager
    override fun getImpressionData(placementId: String): ImpressionData? = Rewarded.getImpressionData(placementId)
}
