/*
 * Wraps an already loaded PAGBannerAd as a BannerAdapter. load reports the win to Pangle, attaches
 * interaction callbacks and exposes the SDK's banner view. Clicks and dismissals are forwarded to
 * whatever showListener is set when they fire.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding

internal class PangleBannerC2SRender(
    private var bannerAd: PAGBannerAd,
) : BannerAdapter {
    private val tag = "Banner"
    /**
     * Stays null until load runs, and then holds the SDK's bannerView.
     */
    override var view: View? = null
    override var networkImpressionAware: Boolean = false
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    /**
     * A new listener object is built on each call. It reads showListener at the moment each event
     * fires, so a listener assigned after load still receives clicks and dismissals.
     */
    private fun interactionListener() = object : PAGBannerAdInteractionListener {
        override fun onAdClicked() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdClicked" }
            showListener?.onClicked()
        }

        override fun onAdDismissed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdDismissed" }
            showListener?.onDismissed()
        }

        // This event is only logged; no showListener callback is made for it.
        override fun onAdShowed() {
            XMediatorLogger.debug(Category.pangleBidding) { "$tag: onAdShowed" }
        }
    }

    override fun destroy() {
        // Calls the SDK ad's destroy, but view keeps its reference to the banner view taken in
        // load.
        bannerAd.destroy()
    }

    /**
     * Reports the win with the same extra-info price used in the bid; this is null if absent.
     * onLoaded fires after the interaction listener is attached and view is assigned.
     */
    override fun load() {
        val price = bannerAd.mediaExtraInfo["price"] as? Double
        bannerAd.win(price)
        bannerAd.setAdInteractionListener(interactionListener())
        view = bannerAd.bannerView
        loadListener?.onLoaded()
    }
}
