/*
 * Adapts ironSource bidding interstitials to the mediator's InterstitialAdapter contract. onLoad
 * checks the activity and payload, builds a request and hands it to InterstitialAdLoader together
 * with the shared Listener. When the load succeeds, Listener stores the ad and reports to
 * loadListener. onShowed then attaches that same Listener to the stored ad and shows it, so the
 * ad's events reach showListener. onDestroy detaches the listener and drops the ad, so a fresh
 * onLoad is needed before the next show.
 */
package com.drabenex.xmediator.mediation.ironsource.bidding

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.IronSourceLoadParams
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.interstitial.InterstitialAd
import com.unity3d.ironsourceads.interstitial.InterstitialAdListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoaderListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest
import java.lang.ref.WeakReference

/**
 * The activity reference is only checked during loading; the activity that actually shows the ad
 * is passed to onShowed.
 */
internal class IronSourceInterstitialBiddingAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams
) : InterstitialAdapter() {

    /**
     * Null until onInterstitialAdLoaded runs and again after onDestroy, which makes isReady false
     * in both states.
     */
    private var interstitialAd: InterstitialAd? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * A single instance serves as both the loader callback and the per-ad callback.
     */
    private val listener = Listener()

    /**
     * The ad's own readiness is used rather than just non-null, so a stored ad that can no longer
     * show reports false.
     */
    override fun isReady(): Boolean = interstitialAd?.isReadyToShow ?: false

    override fun onDestroy() {
        // Clearing the listener first stops a late ad event from reaching showListener after the
        // adapter is destroyed.
        interstitialAd?.setListener(null)
        interstitialAd = null
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.ironSource) { "onLoad" }

        // If the activity has been garbage collected, the load fails immediately and no request is
        // made.
        if (activityWeakReference.get() == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
            return
        }

        val payload = loadParams.payload
        // Without the bidding payload no request can be built, so the load fails with its own
        // reason.
        if (payload == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_PAYLOAD"))
            return
        }

        // Build a request
        val request = InterstitialAdRequest.Builder(loadParams.instanceId, payload).build()

        // Load an interstitial ad
        InterstitialAdLoader.loadAd(request, listener)
    }

    /**
     * If no ad has loaded, both calls are skipped and no show callback fires at all.
     */
    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.ironSource) { "onShowed" }
        // The listener is attached here rather than at load time, so show events only begin once a
        // show is attempted.
        interstitialAd?.setListener(listener)
        interstitialAd?.show(activity)
    }

    private inner class Listener : InterstitialAdLoaderListener, InterstitialAdListener {
        override fun onInterstitialAdClicked(interstitialAd: InterstitialAd) {
            XMediatorLogger.debug(Category.ironSource) { "onInterstitialAdClicked: ${interstitialAd.adInfo}" }
            this@IronSourceInterstitialBiddingAdapter.showListener?.onClicked()
        }

        override fun onInterstitialAdDismissed(interstitialAd: InterstitialAd) {
            XMediatorLogger.debug(Category.ironSource) { "onInterstitialAdDismissed: ${interstitialAd.adInfo}" }
            this@IronSourceInterstitialBiddingAdapter.showListener?.onDismissed()
        }

        override fun onInterstitialAdFailedToShow(
            interstitialAd: InterstitialAd,
            error: IronSourceError
        ) {
            XMediatorLogger.warning(Category.ironSource) { "onInterstitialAdFailedToShow: interstitialAd=${interstitialAd.adInfo}, $error" }
            // The ironSource error code and message are passed through unchanged inside
            // ShowFailed.
            this@IronSourceInterstitialBiddingAdapter.showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    code = error.errorCode,
                    message = error.errorMessage
                )
            )
        }

        override fun onInterstitialAdLoadFailed(error: IronSourceError) {
            XMediatorLogger.info(Category.ironSource) { "onInterstitialAdLoadFailed: $error" }
            this@IronSourceInterstitialBiddingAdapter.loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    code = error.errorCode,
                    message = error.errorMessage
                )
            )
        }

        override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {
            XMediatorLogger.info(Category.ironSource) { "onInterstitialAdLoaded: ${interstitialAd.adInfo}" }
            // The ad is stored before onLoaded is called, so a caller that checks isReady inside
            // that callback already sees the ad.
            this@IronSourceInterstitialBiddingAdapter.interstitialAd = interstitialAd
            this@IronSourceInterstitialBiddingAdapter.loadListener?.onLoaded(
                AdapterLoadInfo(creativeId = interstitialAd.adInfo.adId)
            )
        }

        override fun onInterstitialAdShown(interstitialAd: InterstitialAd) {
            XMediatorLogger.debug(Category.ironSource) { "onInterstitialAdShown: ${interstitialAd.adInfo}" }
            this@IronSourceInterstitialBiddingAdapter.showListener?.onShowed()
        }
    }
}
