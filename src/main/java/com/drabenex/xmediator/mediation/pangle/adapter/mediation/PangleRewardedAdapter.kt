/*
 * Connects Pangle's rewarded ads to the mediation framework's RewardedAdapter. Loading asks Pangle
 * for an ad for the configured placement. The load listener stores the returned ad and reports
 * success or failure through loadListener. Showing attaches a fresh interaction listener that
 * forwards show, click, dismiss and reward events to showListener and rewardListener, then
 * displays the ad. Readiness only checks whether an ad is stored, and destroy detaches the
 * listener and drops the ad.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.mediation

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.pangle

class PangleRewardedAdapter(
    private val pangleLoadParams: PangleLoadParams
) : RewardedAdapter() {

    private val tag: String = "Rewarded"

    /**
     * Set only by a successful load callback and cleared in onDestroy; isReady and onShowed both
     * depend on it.
     */
    private var rewardedAd: PAGRewardedAd? = null

    override fun isReady(): Boolean =
        rewardedAd != null

    override fun onDestroy() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onDestroy" }
        // The listener is detached before the reference is dropped, so callbacks from an ad still
        // on screen no longer reach this adapter after destruction.
        rewardedAd?.setAdInteractionListener(null)
        rewardedAd = null
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onLoad" }
        PAGRewardedAd.loadAd(pangleLoadParams.placementId, PAGRewardedRequest(), makeAdLoadListener())
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.pangle) { "$tag: onShowed" }
        // If no ad has loaded yet, nothing is shown and no show callback is raised.
        rewardedAd?.let {
            // The listener is attached right before showing, so events reach whichever show and
            // reward listeners are set at that moment.
            it.setAdInteractionListener(makeAdInteractionListener())
            it.show(activity)
        }
    }

    private fun makeAdInteractionListener(): PAGRewardedAdInteractionListener =
        object : PAGRewardedAdInteractionListener {
            override fun onAdShowed() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdShowed" }
                showListener?.onShowed()
            }

            override fun onAdClicked() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdClicked" }
                showListener?.onClicked()
            }

            override fun onAdDismissed() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdDismissed" }
                showListener?.onDismissed()
            }

            override fun onUserEarnedReward(rewardItem: PAGRewardItem) {
                XMediatorLogger.info(Category.pangle) {
                    "$tag: onUserEarnedReward ${rewardItem.rewardName} ${rewardItem.rewardAmount}"
                }
                rewardListener?.onEarnReward()
            }

            // A failed reward is only logged; neither showListener nor rewardListener is told.
            override fun onUserEarnedRewardFail(code: Int, message: String?) {
                XMediatorLogger.warning(Category.pangle) { "$tag: earned reward fail Code: $code Message: $message" }
            }
        }

    private fun makeAdLoadListener(): PAGRewardedAdLoadListener =
        object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(ad: PAGRewardedAd) {
                XMediatorLogger.info(Category.pangle) { "$tag: onAdLoaded" }
                rewardedAd = ad
                loadListener?.onLoaded()
            }

            override fun onError(code: Int, message: String?) {
                // Pangle's code and message go into the framework's RequestFailed error.
                // rewardedAd is left unchanged, so an ad from an earlier successful load still
                // counts as ready.
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(code, message = message))
                XMediatorLogger.warning(Category.pangle) { "$tag: load fail Code: $code Message: $message" }
            }
        }
}
