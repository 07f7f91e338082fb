/*
 * Shows an interstitial that was already loaded during bidding and relays Pangle callbacks to the
 * mediation listeners. onLoad does no network work: it reports the bid as won and signals loaded
 * at once. onShowed then attaches a fresh interaction listener and shows the ad, and onDestroy
 * detaches it.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding

internal class PangleInterstitialC2SRender(
    private var interstitialAd: PAGInterstitialAd
) : InterstitialAdapter() {
    private val tag = "Interstitial"

    /**
     * Each callback is forwarded only if a showListener is set; otherwise the event is only
     * logged.
     */
    private fun interactionListener() = object : PAGInterstitialAdInteractionListener {
        override fun onAdClicked() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdDismissed" }
            showListener?.onDismissed()
        }

        override fun onAdShowed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdShowed" }
            showListener?.onShowed()
        }
    }

    /**
     * Always true because the constructor receives an ad that is already loaded.
     */
    override fun isReady(): Boolean = true
    override fun onDestroy() {
        XMediatorLogger.debug(Category.pangleBidding) { "$tag: onDestroy" }
        // Detaching keeps later Pangle callbacks from reaching showListener after destroy.
        interstitialAd.setAdInteractionListener(null)
    }

    override fun onLoad() {
        // Report the bid price back to Pangle as the winning one
        val price = interstitialAd.mediaExtraInfo["price"] as? Double
        // price is null when the extra is missing or is not a Double, and win then receives null.
        interstitialAd.win(price)
        loadListener?.onLoaded()
    }

    override fun onShowed(activity: Activity) {
        // The listener is attached before show so that onAdShowed is not missed.
        interstitialAd.setAdInteractionListener(interactionListener())
        interstitialAd.show(activity)
    }
}
