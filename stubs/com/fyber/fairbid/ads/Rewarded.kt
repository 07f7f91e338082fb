// Stand-in for the FairBid SDK: rewarded ads (the reward is told on dismiss, before the hide).
package com.fyber.fairbid.ads

import android.app.Activity
import com.fyber.fairbid.ads.rewarded.RewardedListener

object Rewarded {
    private val ads = FullscreenAds(PlacementType.REWARDED)

    fun setRewardedListener(listener: RewardedListener) { ads.listener = listener }
    /**
     * The options are ignored here, whereas FairBid passes their custom parameters on.
     */
    fun request(placementId: String, options: RequestOptions) = ads.request(placementId)
    fun isAvailable(placementId: String): Boolean = ads.isAvailable(placementId)
    fun getImpressionData(placementId: String): ImpressionData = ads.getImpressionData(placementId)
    fun show(placementId: String, options: ShowOptions, activity: Activity) = ads.show(placementId, activity)
}
