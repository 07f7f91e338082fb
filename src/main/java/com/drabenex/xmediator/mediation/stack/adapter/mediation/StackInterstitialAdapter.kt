/*
 * Wraps one BidMachine interstitial ad in the mediation adapter contract. onLoad builds the ad,
 * attaches a single listener and starts the load. The listener forwards load results to the
 * inherited loadListener and display events to showListener. isReady and onShowed only act once
 * onLoad has created the ad.
 */
package com.drabenex.xmediator.mediation.stack.adapter.mediation

import android.app.Activity
import android.content.Context

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.stack.utils.stack

import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.utils.BMError

class StackInterstitialAdapter(
    private val interstitialRequest: InterstitialRequest,
    private val applicationContext: Context
) : InterstitialAdapter() {

    /**
     * One listener object serves the ad. Its callbacks use safe calls, so an event that arrives
     * while no listener is set is dropped.
     */
    private val listener: InterstitialListener = object : InterstitialListener {
        override fun onAdLoaded(ad: InterstitialAd) {
            XMediatorLogger.debug(Category.stack) { "onAdLoaded: Interstitial" }
            // The creative id comes from the request's auction result, not from the ad, and is
            // null when that result is missing.
            loadListener?.onLoaded(AdapterLoadInfo(interstitialRequest.auctionResult?.creativeId))
        }

        override fun onAdShowFailed(ad: InterstitialAd, error: BMError) {
            XMediatorLogger.error(Category.stack) { "onFailedToShow: Interstitial ${error.code}-${error.message}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.code, error.message))
        }

        override fun onAdImpression(ad: InterstitialAd) {
            XMediatorLogger.debug(Category.stack) { "onAdImpression: Interstitial" }
            // An impression reports both the show and the network impression, in that order.
            showListener?.onShowed()
            showListener?.onNetworkImpression()
        }

        override fun onAdLoadFailed(ad: InterstitialAd, error: BMError) {
            XMediatorLogger.debug(Category.stack) { "onFailedToLoad: Interstitial ${error.code}-${error.message}" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(error.code, message = error.message)
            )
        }

        override fun onAdClicked(ad: InterstitialAd) {
            XMediatorLogger.debug(Category.stack) { "onAdClicked: Interstitial" }
            showListener?.onClicked()
        }

        override fun onAdExpired(ad: InterstitialAd) {
            XMediatorLogger.warning(Category.stack) { "onAdExpired: ${interstitialRequest.auctionResult?.creativeFormat}-${interstitialRequest.auctionResult?.id}" }
            // Expiry is reported as a show failure with no code and the message "expired".
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(message = "expired"))
        }

        override fun onAdClosed(ad: InterstitialAd, complete: Boolean) {
            XMediatorLogger.debug(Category.stack) { "onAdClosed: Interstitial" }
            // The complete flag is ignored, so every close becomes a dismissal.
            showListener?.onDismissed()
        }
    }

    private var interstitialAd: InterstitialAd? = null

    /**
     * Each call creates a new ad and replaces the stored one. The listener is attached before load
     * so the load callbacks reach it.
     */
    override fun onLoad() {
        interstitialAd = InterstitialAd(applicationContext).also {
            it.setListener(listener)
            it.load(interstitialRequest)
        }
    }

    override fun onShowed(activity: Activity) {
        // The activity is unused. Nothing happens if onLoad has not run.
        interstitialAd?.show()
    }

    /**
     * This is false until onLoad has created an ad. After that it defers to the SDK's canShow.
     */
    override fun isReady(): Boolean =
        interstitialAd?.canShow() ?: false

    override fun onDestroy() {
        // The request is destroyed first, then the ad if one exists.
        interstitialRequest.destroy()
        interstitialAd?.destroy()
    }
}
