/*
 * Wraps a FairBid BannerView that the caller has already created inside a BannerAdapter, and
 * reports its lifecycle to the mediation listeners. load() checks that the activity still exists.
 * If it does, load() attaches the FairBid listener, exposes the view and reports loaded and showed
 * at once. If it does not, load() reports a failure and disposes the view. Later FairBid callbacks
 * are forwarded as loaded, showed, clicked or load-failure events. destroy() and the failed load
 * share one disposal path.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.mediation

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidBannerLoadParamsV2
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.toErrorMessage
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.ads.banner.BannerView
import java.lang.ref.WeakReference

class FairBidBannerAdapterV2(
    loadParams: FairBidBannerLoadParamsV2,
    private val activityWeakReference: WeakReference<Activity>,
) : BannerAdapter {

    /**
     * Both values are read from loadParams once, at construction. The adapter never builds or
     * requests a banner itself; it only manages the one it was given.
     */
    private val placementId: String = loadParams.placementId
    private val bannerView: BannerView = loadParams.bannerView
    private val tag = "BannerAdapterV2"

    /**
     * Stays null until load() finds a live activity, and is reset to null whenever the banner is
     * disposed.
     */
    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware: Boolean = false

    override fun load() {

        XMediatorLogger.info(Category.fairBid) { "$tag loadBanner placementId: $placementId requesting" }

        // Only the activity reference is checked here; the weak reference lets the activity be
        // collected while the adapter lives.
        if (activityWeakReference.get() == null) {
            XMediatorLogger.info(Category.fairBid) { "$tag onFailedToLoad placementId: $placementId activity_not_found" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(message = "activity_not_found"))
            disposeBanner()
        } else {
            bannerView.setBannerListener(bannerListener)
            view = bannerView

            // The load info comes from the banner view's current impression data, so the view is
            // expected to already hold an ad when load() runs.
            loadListener?.onLoaded(loadAdapterInfo = bannerView.impressionData.toAdapterLoadInfo())
            showListener?.onShowed()
        }
    }

    /**
     * Each callback reads loadListener and showListener when it fires, so listeners assigned after
     * load() still receive later events. onRequestStart only logs.
     */
    private val bannerListener: BannerListener = object : BannerListener {
        override fun onLoad(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onLoad placementId: $placementId" }
            loadListener?.onLoaded(loadAdapterInfo = bannerView.impressionData.toAdapterLoadInfo())
        }

        override fun onShow(placementId: String, impressionData: ImpressionData) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShow placementId: $placementId" }
            showListener?.onShowed()
        }

        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onClick placementId: $placementId" }
            showListener?.onClicked()
        }

        override fun onRequestStart(placementId: String, requestId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onRequestStart placementId: $placementId" }
        }

        override fun onError(placementId: String, error: BannerError) {
            XMediatorLogger.error(Category.fairBid) { "$tag onError placementId: $placementId error: ${error.errorMessage} failure:${error.failure?.toErrorMessage()}" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(message = error.errorMessage))
        }
    }

    override fun destroy() {
        XMediatorLogger.info(Category.fairBid) { "$tag onDestroy placementId: $placementId" }
        disposeBanner()
    }

    /**
     * Shared by destroy() and the failed-activity branch of load().
     */
    private fun disposeBanner() {
        bannerView.destroy()
        view = null
    }
}
