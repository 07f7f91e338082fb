/*
 * Bridges FairBid rewarded-ad callbacks into the shared AdManager flow, the same way the
 * interstitial manager does, plus one extra completion event. init hands the listener to the
 * static Rewarded API. After that, each SDK event is logged under the fairBid category and passed
 * by placementId to the matching inherited doOn* method. Events raised before init never reach
 * this class.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.rewarded.RewardedListener

internal open class RewardedManagerImp : AdManager() {

    override val tag: String = "RewardedManager"

    private val rewardedListener = object : RewardedListener {
        override fun onAvailable(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onAvailable placementId: $placementId" }
            // As with interstitials, the availability callback carries no impression data, so it
            // is read from Rewarded by placement id and passed along.
            doOnAvailable(placementId, Rewarded.getImpressionData(placementId))
        }

        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onClick placementId: $placementId" }
            doOnClick(placementId)
        }

        override fun onCompletion(placementId: String, userRewarded: Boolean) {
            XMediatorLogger.info(Category.fairBid) { "$tag onCompletion placementId: $placementId userRewarded: $userRewarded" }
            // The reward flag is forwarded unchanged. For example, a completion for placement "p1"
            // with userRewarded false reaches doOnCompletion("p1", false), so any decision about
            // granting a reward rests with doOnCompletion.
            doOnCompletion(placementId, userRewarded)
        }

        override fun onHide(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onHide placementId: $placementId" }
            doOnHide(placementId)
        }

        override fun onRequestStart(placementId: String, requestId: String) {
            // Request starts are only logged, and no AdManager method is called for them.
            XMediatorLogger.info(Category.fairBid) { "$tag onRequestStart placementId: $placementId requestId: $requestId" }
        }

        override fun onShow(placementId: String, impressionData: ImpressionData) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShow placementId: $placementId" }
            doOnShow(placementId, impressionData)
        }

        override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShowFailure placementId: $placementId" }
            doOnShowFailure(placementId, impressionData)
        }

        override fun onUnavailable(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onUnavailable placementId: $placementId" }
            doOnUnavailable(placementId)
        }
    }

    override fun init() {
        XMediatorLogger.info(Category.fairBid) { "$tag set RewardedListener" }
        // Until this runs, no rewarded callback reaches the doOn* methods, so init has to be
        // called before ads are requested through this manager.
        Rewarded.setRewardedListener(rewardedListener)
    }
}
