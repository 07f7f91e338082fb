/*
 * Loads and shows a Pangle full-screen interstitial for one placement, on behalf of the
 * InterstitialAdapter base class. onLoad requests the ad, and the load listener stores it before
 * reporting loaded, which makes isReady true; errors become request failures. onShowed attaches
 * the event-forwarding listener and shows the stored ad on the given activity. onDestroy detaches
 * that listener and drops the ad, which returns isReady to false.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.mediation

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.pangle

class PangleInterstitialAdapter(
    private val pangleLoadParams: PangleLoadParams
) : InterstitialAdapter() {

    internal val tag = "Interstitial"
    /**
     * Non-null from a successful load until onDestroy, and its presence is the whole readiness
     * check.
     */
    private var interstitialAd: PAGInterstitialAd? = null

    /**
     * Maps Pangle's shown, clicked and dismissed events one to one onto showListener, which is
     * inherited from InterstitialAdapter.
     */
    private fun interactionListener(): PAGInterstitialAdInteractionListener =
        object : PAGInterstitialAdInteractionListener {
            override fun onAdShowed() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdShowed" }
                showListener?.onShowed()
            }

            override fun onAdClicked() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdClicked" }
                showListener?.onClicked()
            }

            override fun onAdDismissed() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdDismissed" }
                showListener?.onDismissed()
            }
        }

    private fun makeAdLoadListener(): PAGInterstitialAdLoadListener =
        object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PAGInterstitialAd) {
                XMediatorLogger.info(Category.pangle) { "$tag: onAdLoaded" }
                // Stored before onLoaded so that isReady already returns true when the mediation
                // layer reacts to the callback.
                interstitialAd = ad
                loadListener?.onLoaded()
            }

            override fun onError(code: Int, message: String) {
                // The listener is told before the log line is written, and the error keeps
                // Pangle's code and message as given.
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(code = code, message = message))
                XMediatorLogger.warning(Category.pangle) { "$tag: load fail Code: $code Message: $message" }
            }
        }

    override fun isReady(): Boolean =
        interstitialAd != null

    override fun onDestroy() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onDestroy" }
        // Detaching the listener first stops the discarded ad from making further callbacks into
        // showListener.
        interstitialAd?.setAdInteractionListener(null)
        interstitialAd = null
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onLoad" }

        // Uses a default request, so only the placement id differs between loads.
        PAGInterstitialAd.loadAd(
            pangleLoadParams.placementId,
            PAGInterstitialRequest(),
            makeAdLoadListener()
        )
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.pangle) { "$tag: onShowed" }

        // Does nothing if no ad is stored. The interaction listener is attached just before show,
        // so shown, clicked and dismissed events reach showListener.
        interstitialAd?.let {
            it.setAdInteractionListener(interactionListener())
            it.show(activity)
        }
    }
}
