// Stand-in for the Chartboost Mediation SDK's fullscreen ad API: the members its callers use, no more.
package com.chartboost.chartboostmediationsdk.ad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.CachedAd
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import java.util.UUID

class ChartboostMediationFullscreenAd private constructor(
    private val placementName: String,
    val winningBidInfo: Map<String, String>,
    val cachedAd: CachedAd?,
    private val adListener: ChartboostMediationFullscreenAdListener,
) {
    /**
     * This does nothing here, whereas in the SDK it releases the loaded ad.
     */
    fun invalidate() {}

    /**
     * Puts up a dialog: shown and impression at once, a click on its text is a click, and closing
     * it rewards and then closes (the stand-in knows no placement formats, so every close rewards).
     */
    fun showFullscreenAdFromJava(activity: Activity, listener: ChartboostMediationFullscreenAdShowListener) {
        val ad = this
        Dialog(activity).apply {
            setContentView(TextView(activity).apply {
                text = placementName
                setOnClickListener { adListener.onAdClicked(ad) }
            })
            setOnDismissListener {
                adListener.onAdRewarded(ad)
                adListener.onAdClosed(ad, null)
            }
            show()
        }
        listener.onAdShown(ChartboostMediationAdShowResult(null))
        adListener.onAdImpressionRecorded(ad)
        ChartboostMediationSdk.reportImpression(placementName, cachedAd?.auctionId, winningBidInfo)
    }

    companion object {
        /**
         * Keywords are ignored, and no ad ever expires here, so onAdExpired is never called,
         * unlike in the SDK.
         */
        fun loadFullscreenAdFromJava(
            context: Context,
            request: ChartboostMediationFullscreenAdLoadRequest,
            loadListener: ChartboostMediationFullscreenAdLoadListener,
            adListener: ChartboostMediationFullscreenAdListener,
        ) {
            ChartboostMediationSdk.auction(request.placementName) { winningBidInfo, error ->
                val ad = if (error == null) {
                    ChartboostMediationFullscreenAd(
                        request.placementName, winningBidInfo, CachedAd(UUID.randomUUID().toString()), adListener
                    )
                } else {
                    null
                }
                loadListener.onAdLoaded(ChartboostMediationFullscreenAdLoadResult(ad, error))
            }
        }
    }
}

class ChartboostMediationFullscreenAdLoadRequest(val placementName: String, keywords: Keywords)

class ChartboostMediationFullscreenAdLoadResult(
    val ad: ChartboostMediationFullscreenAd?,
    val error: ChartboostMediationError?,
)

class ChartboostMediationAdShowResult(val error: ChartboostMediationError?)

interface ChartboostMediationFullscreenAdLoadListener {
    fun onAdLoaded(result: ChartboostMediationFullscreenAdLoadResult)
}

interface ChartboostMediationFullscreenAdShowListener {
    fun onAdShown(result: ChartboostMediationAdShowResult)
}

interface ChartboostMediationFullscreenAdListener {
    fun onAdClicked(ad: ChartboostMediationFullscreenAd)
    fun onAdRewarded(ad: ChartboostMediationFullscreenAd)
    fun onAdClosed(ad: ChartboostMediationFullscreenAd, error: ChartboostMediationAdException?)
    fun onAdExpired(ad: ChartboostMediationFullscreenAd)
    fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd)
}
