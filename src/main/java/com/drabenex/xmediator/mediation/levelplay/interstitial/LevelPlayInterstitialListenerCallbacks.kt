/*
 * Declares the interstitial lifecycle events a handler passes to each adapter: a ready or failed
 * load, open, show success or failure, click, close and impression.
 */
package com.drabenex.xmediator.mediation.levelplay.interstitial

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError

/** What LevelPlayInterstitialHandler fans out to each live interstitial adapter. */
interface LevelPlayInterstitialListenerCallbacks {
    fun onAdReady(adInfo: AdInfo?)
    fun onAdLoadFailed(error: IronSourceError?)
    fun onAdOpened(adInfo: AdInfo?)
    fun onAdShowSucceeded(adInfo: AdInfo?)
    /**
     * A failed show carries both the SDK error and the ad info, and either one may be null.
     */
    fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?)
    fun onAdClicked(adInfo: AdInfo?)
    fun onAdClosed(adInfo: AdInfo?)
    fun onAdImpression(impressionData: ImpressionData)
}
