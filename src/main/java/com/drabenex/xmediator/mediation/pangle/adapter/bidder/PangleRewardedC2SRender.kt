/*
 * Shows a rewarded ad that was already loaded during bidding and relays Pangle's show and reward
 * callbacks to the mediation listeners. onLoad reports the win and signals loaded immediately.
 * onShowed attaches a new interaction listener before showing, and onDestroy detaches it.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding

internal class PangleRewardedC2SRender(
    private var rewardedAd: PAGRewardedAd
) : RewardedAdapter() {

    private val tag = "Rewarded"

    private fun interactionListener() = object : PAGRewardedAdInteractionListener {
        override fun onAdClicked() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdDismissed" }
            showListener?.onDismissed()
        }

        override fun onAdShowed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdShowed" }
            showListener?.onShowed()
        }

        // The reward name and amount are only logged. onEarnReward is called without them, and
        // only if a rewardListener is set.
        override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {
            XMediatorLogger.info(Category.pangleBidding) { "$tag: onUserEarnedReward ${rewardItem?.rewardName} ${rewardItem?.rewardAmount}" }
            rewardListener?.onEarnReward()
        }

        // A failed reward is logged, but no listener is told about it.
        override fun onUserEarnedRewardFail(code: Int, message: String?) {
            XMediatorLogger.warning(Category.pangleBidding) { "$tag: earned reward fail Code: $code Message: $message" }
        }
    }

    /**
     * Always true because the constructor receives an ad that is already loaded.
     */
    override fun isReady(): Boolean = true
    override fun onDestroy() {
        rewardedAd.setAdInteractionListener(null)
    }

    override fun onLoad() {
        // Report the bid price back to Pangle as the winning one
        val price = rewardedAd.mediaExtraInfo["price"] as? Double
        // price is null when the extra is absent or is not a Double, and win then receives null.
        rewardedAd.win(price)
        loadListener?.onLoaded()
    }

    override fun onShowed(activity: Activity) {
        // The listener is set before show so that the first callbacks are not lost.
        rewardedAd.setAdInteractionListener(interactionListener())
        rewardedAd.show(activity)
    }
}
