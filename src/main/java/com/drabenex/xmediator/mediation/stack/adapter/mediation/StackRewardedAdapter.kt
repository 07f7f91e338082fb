/*
 * Wraps one BidMachine rewarded ad in the mediation adapter contract. onLoad builds the ad,
 * attaches a single listener and starts the load. The listener routes SDK callbacks to three
 * inherited listeners: loads to loadListener, display events to showListener and rewards to
 * rewardListener. isReady and onShowed only act once onLoad has created the ad.
 */
package com.drabenex.xmediator.mediation.stack.adapter.mediation

import android.app.Activity
import android.content.Context

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.stack.utils.stack

import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

class StackRewardedAdapter(
    private val rewardedRequest: RewardedRequest,
    private val applicationContext: Context
) : RewardedAdapter() {

    /**
     * One listener object serves the ad. Its safe calls drop events that arrive while the matching
     * listener is unset.
     */
    private val listener: RewardedListener = object : RewardedListener {
        override fun onAdLoaded(ad: RewardedAd) {
            XMediatorLogger.debug(Category.stack) { "onAdLoaded: Rewarded" }
            // Unlike the interstitial adapter, the creative id is read from the loaded ad's
            // auction result. It is null if that result is absent.
            loadListener?.onLoaded(AdapterLoadInfo(ad.auctionResult?.creativeId))
        }

        override fun onAdImpression(ad: RewardedAd) {
            XMediatorLogger.debug(Category.stack) { "onAdImpression: Rewarded" }
            // One impression triggers both the show and the network impression, in that order.
            showListener?.onShowed()
            showListener?.onNetworkImpression()
        }

        override fun onAdRewarded(ad: RewardedAd) {
            XMediatorLogger.debug(Category.stack) { "onAdRewarded: Rewarded" }
            // The reward is reported separately from any close, and no amount or type is passed
            // on.
            rewardListener?.onEarnReward()
        }

        override fun onAdShowFailed(ad: RewardedAd, error: BMError) {
            XMediatorLogger.error(Category.stack) { "onFailedToShow: Rewarded ${error.code}-${error.message}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code, error.message))
        }

        override fun onAdLoadFailed(ad: RewardedAd, error: BMError) {
            XMediatorLogger.debug(Category.stack) { "onFailedToLoad: Rewarded ${error.code}-${error.message}" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(error.code, message = error.message)
            )
        }

        override fun onAdExpired(ad: RewardedAd) {
            XMediatorLogger.warning(Category.stack) { "onAdExpired: ${rewardedRequest.auctionResult?.creativeFormat}-${rewardedRequest.auctionResult?.id}" }
            // Expiry becomes a show failure with no code and the message "expired". The log reads
            // format and id from the request.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(message = "expired"))
        }

        override fun onAdClicked(ad: RewardedAd) {
            XMediatorLogger.debug(Category.stack) { "onAdClicked: Rewarded" }
            showListener?.onClicked()
        }

        override fun onAdClosed(ad: RewardedAd, complete: Boolean) {
            XMediatorLogger.debug(Category.stack) { "onAdClosed: Rewarded" }
            // The complete flag is ignored, so every close is reported as a dismissal whether or
            // not the reward was earned.
            showListener?.onDismissed()
        }
    }

    private var rewardedAd: RewardedAd? = null

    /**
     * Each call replaces the stored ad with a new one. The listener is set before load so the load
     * callbacks reach it.
     */
    override fun onLoad() {
        rewardedAd = RewardedAd(applicationContext).also {
            it.setListener(listener)
            it.load(rewardedRequest)
        }
    }

    override fun onShowed(activity: Activity) {
        // The activity argument is unused. Nothing happens before onLoad.
        rewardedAd?.show()
    }

    /**
     * This is false until an ad exists, then it uses the SDK's canShow.
     */
    override fun isReady(): Boolean =
        rewardedAd?.canShow() ?: false

    override fun onDestroy() {
        // The request is destroyed before the ad, which is skipped if it was never created.
        rewardedRequest.destroy()
        rewardedAd?.destroy()
    }
}
