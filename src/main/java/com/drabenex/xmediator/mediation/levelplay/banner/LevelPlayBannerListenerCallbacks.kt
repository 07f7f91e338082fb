/*
 * Declares the banner events the shared banner handler forwards to one adapter: the view once it
 * can be shown, load success or failure, click, impression, and a screen being presented or
 * dismissed.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError

/** What LevelPlayBannerHandler passes on to the banner adapter that holds the shared banner. */
internal interface LevelPlayBannerListenerCallbacks {
    fun onViewReadyToShow(view: IronSourceBannerLayout?)
    fun onAdLoaded(adInfo: AdInfo?)
    fun onAdLoadFailed(error: IronSourceError?)
    fun onAdClicked(adInfo: AdInfo?)
    /**
     * Impression data is non-null here, unlike the nullable AdInfo and error passed with the other
     * events.
     */
    fun onAdImpression(impressionData: ImpressionData)
    fun onAdScreenPresented(adInfo: AdInfo?)
    fun onAdScreenDismissed(adInfo: AdInfo?)
}
