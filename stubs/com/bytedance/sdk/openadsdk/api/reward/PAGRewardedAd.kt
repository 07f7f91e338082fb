// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.reward).
package com.bytedance.sdk.openadsdk.api.reward

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PAGRewardedRequest

class PAGRewardItem(val rewardName: String, val rewardAmount: Int)

interface PAGRewardedAdLoadListener {
    fun onAdLoaded(ad: PAGRewardedAd)
    fun onError(code: Int, message: String?)
}

class PAGRewardedAd private constructor() {
    private var listener: PAGRewardedAdInteractionListener? = null
    val mediaExtraInfo: Map<String, Any> = mapOf("price" to 1.0)

    fun setAdInteractionListener(listener: PAGRewardedAdInteractionListener?) {
        this.listener = listener
    }

    /**
     * This does nothing here, whereas Pangle uses it to report the won bid.
     */
    fun win(price: Double?) {}

    /** Closing the ad pays the reward, then reports it dismissed. */
    fun show(activity: Activity) {
        PAGSdk.showDialog(activity, onClick = { listener?.onAdClicked() }, onDismiss = {
            listener?.onUserEarnedReward(PAGRewardItem("reward", 1))
            listener?.onAdDismissed()
        })
        listener?.onAdShowed()
    }

    companion object {
        @JvmStatic
        fun loadAd(slotId: String, request: PAGRewardedRequest, listener: PAGRewardedAdLoadListener) = PAGSdk.post {
            if (PAGSdk.hasNoFill(slotId)) listener.onError(PAGSdk.NO_FILL, "no fill")
            else listener.onAdLoaded(PAGRewardedAd())
        }
    }
}
