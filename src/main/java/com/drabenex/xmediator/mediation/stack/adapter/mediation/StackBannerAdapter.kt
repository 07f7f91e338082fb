/*
 * Loads a BidMachine banner for a given BannerRequest and forwards the SDK's banner events to the
 * mediation listeners. load creates a BannerView, publishes it through view, attaches the shared
 * listener and loads the request. The callbacks report load success with the auction's creative
 * ID, load and show failures, impressions and clicks, while expiry is only logged. destroy
 * releases both the request and the view and clears view. Events that arrive while a listener is
 * null are dropped.
 */
package com.drabenex.xmediator.mediation.stack.adapter.mediation

import android.content.Context
import android.view.View

import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.stack.utils.stack

import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerView
import io.bidmachine.utils.BMError

class StackBannerAdapter(
    private val bannerRequest: BannerRequest,
    private val applicationContext: Context
) : BannerAdapter {

    /**
     * Null before load and again after destroy.
     */
    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware: Boolean = true

    private var bannerView: BannerView? = null

    /**
     * Destroys the request and any created view; bannerView may be null if load never ran.
     */
    override fun destroy() {
        bannerRequest.destroy()
        bannerView?.destroy()
        view = null
    }

    override fun load() {
        // view is assigned here, before loading finishes, so the host already holds the view while
        // the ad loads.
        bannerView = BannerView(applicationContext).also { view = it }
        bannerView?.let {
            it.setListener(listener)
            it.load(bannerRequest)
        }
    }

    /**
     * Property initializers run during construction, so this listener already exists when load
     * calls setListener.
     */
    private val listener = object : BannerListener {

        override fun onAdLoaded(bannerView: BannerView) {
            XMediatorLogger.debug(Category.stack) { "onLoaded: Banner" }
            // If the request has no auction result, the creative ID passed on is null.
            loadListener?.onLoaded(AdapterLoadInfo(bannerRequest.auctionResult?.creativeId))
        }

        override fun onAdLoadFailed(bannerView: BannerView, bmError: BMError) {
            XMediatorLogger.debug(Category.stack) { "onFailedToLoad: Banner ${bmError.code}-${bmError.message}" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    code = bmError.code,
                    message = bmError.message
                )
            )
        }

        override fun onAdShowFailed(bannerView: BannerView, bmError: BMError) {
            XMediatorLogger.error(Category.stack) { "onFailedToShow: Banner ${bmError.code}-${bmError.message}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(bmError.code, bmError.message))
        }

        override fun onAdImpression(bannerView: BannerView) {
            XMediatorLogger.debug(Category.stack) { "onNetworkImpression: Banner" }
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(bannerView: BannerView) {
            XMediatorLogger.debug(Category.stack) { "onClicked: Banner" }
            showListener?.onClicked()
        }

        // Expiry is logged but reported to neither listener.
        override fun onAdExpired(bannerView: BannerView) {
            XMediatorLogger.warning(Category.stack) { "onAdExpired: ${bannerRequest.auctionResult?.creativeFormat}-${bannerRequest.auctionResult?.id}" }
        }

    }

}
