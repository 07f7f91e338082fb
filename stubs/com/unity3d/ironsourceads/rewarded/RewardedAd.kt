// Stand-in for the ironSource ads SDK: bidding rewarded ads.
package com.unity3d.ironsourceads.rewarded

import android.app.Activity
import com.ironsource.mediationsdk.isNoFill
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.postMain
import com.ironsource.mediationsdk.showDialog
import com.unity3d.ironsourceads.AdInfo
import java.util.UUID

class RewardedAdRequest private constructor(val instanceId: String) {
    class Builder(private val instanceId: String, adm: String) {
        fun build() = RewardedAdRequest(instanceId)
    }
}

interface RewardedAdLoaderListener {
    fun onRewardedAdLoaded(rewardedAd: RewardedAd)
    fun onRewardedAdLoadFailed(error: IronSourceError)
}

interface RewardedAdListener {
    fun onRewardedAdShown(rewardedAd: RewardedAd)
    fun onRewardedAdFailedToShow(rewardedAd: RewardedAd, error: IronSourceError)
    fun onRewardedAdClicked(rewardedAd: RewardedAd)
    fun onRewardedAdDismissed(rewardedAd: RewardedAd)
    fun onUserEarnedReward(rewardedAd: RewardedAd)
}

object RewardedAdLoader {
    fun loadAd(request: RewardedAdRequest, listener: RewardedAdLoaderListener) = postMain {
        if (isNoFill(request.instanceId)) listener.onRewardedAdLoadFailed(IronSourceError(509, "No fill"))
        else listener.onRewardedAdLoaded(RewardedAd())
    }
}

class RewardedAd internal constructor() {
    val adInfo = AdInfo(UUID.randomUUID().toString())
    private var ready = true
    private var listener: RewardedAdListener? = null

    fun isReadyToShow() = ready

    fun setListener(listener: RewardedAdListener?) {
        this.listener = listener
    }

    /**
     * The reward goes out on every dismissal here, however early the ad is closed, while the
     * ironSource SDK calls onUserEarnedReward only once the reward is earned.
     */
    fun show(activity: Activity) {
        ready = false
        showDialog(activity,
            onShown = { listener?.onRewardedAdShown(this) },
            onClick = { listener?.onRewardedAdClicked(this) },
            onDismiss = {
                listener?.onUserEarnedReward(this)
                listener?.onRewardedAdDismissed(this)
            })
    }
}
