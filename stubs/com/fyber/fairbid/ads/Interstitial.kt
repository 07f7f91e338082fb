// Stand-in for the FairBid SDK: interstitial ads.
package com.fyber.fairbid.ads

import android.app.Activity
import com.fyber.fairbid.ads.interstitial.InterstitialListener

object Interstitial {
    private val ads = FullscreenAds(PlacementType.INTERSTITIAL)

    fun setInterstitialListener(listener: InterstitialListener) { ads.listener = listener }
    /**
     * The options are ignored here, whereas FairBid passes their custom parameters on.
     */
    fun request(placementId: String, options: RequestOptions) = ads.request(placementId)
    fun isAvailable(placementId: String): Boolean = ads.isAvailable(placementId)
    fun getImpressionData(placementId: String): ImpressionData = ads.getImpressionData(placementId)
    fun show(placementId: String, options: ShowOptions, activity: Activity) = ads.show(placementId, activity)
}
