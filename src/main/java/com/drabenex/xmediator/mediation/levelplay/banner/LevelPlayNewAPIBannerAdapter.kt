/*
 * Adapts a LevelPlay banner ad view to the mediator's BannerAdapter contract. `load` builds a
 * `LevelPlayBannerAdView` from the weakly held activity, sets its size, price floor and optional
 * placement, exposes it through `view`, and starts the request. An inner listener turns LevelPlay
 * callbacks into `loadListener` and `showListener` calls. On a successful load the adapter
 * registers its auction id with `LevelPlayNewAPIBannerHandler`, so a later impression-data
 * callback is routed to `onAdImpression`. `destroy` unregisters the adapter and releases the view,
 * and listeners must be assigned before `load` to receive its outcome.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.LevelPlayNewAPILoadParams
import com.drabenex.xmediator.mediation.levelplay.ecpm
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.drabenex.xmediator.mediation.levelplay.setPriceFloorForAdType
import com.drabenex.xmediator.mediation.levelplay.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.levelplay.toExtrasMap
import com.drabenex.xmediator.mediation.levelplay.toLevelPlayAdSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import java.lang.ref.WeakReference

/**
 * The activity is held weakly so the adapter does not keep it alive; once it has been collected,
 * `load` reports a `MISSING_ACTIVITY` failure instead of building a view.
 */
internal class LevelPlayNewAPIBannerAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val bannerSize: BannerSize,
    private val loadParams: LevelPlayNewAPILoadParams
) : BannerAdapter {
    /**
     * Typed handle on the LevelPlay view, kept apart from `view` so `destroy` can call the
     * network's own `destroy` on it; it is null before `load` and after `destroy`.
     */
    private var bannerView: LevelPlayBannerAdView? = null
    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * Always true here: impressions reach `showListener` only through `onAdImpression`, which
     * `LevelPlayNewAPIBannerHandler` calls when impression data for this adapter's auction
     * arrives.
     */
    override var networkImpressionAware: Boolean = true

    /**
     * One listener instance serves every view this adapter creates, and it forwards to whatever
     * listeners are assigned at callback time.
     */
    private val listener = Listener()

    override fun destroy() {
        XMediatorLogger.debug(Category.levelPlay) { "~Banner destroy: Destroying banner ad." }
        // Unregistering before releasing the view stops a late impression for this auction from
        // being delivered to an adapter that has been torn down.
        LevelPlayNewAPIBannerHandler.unregister(this)
        bannerView?.destroy()
        bannerView = null
    }

    override fun load() {
        XMediatorLogger.debug(Category.levelPlay) { "~Banner load: Starting Level Play banner load call." }
        val activity = activityWeakReference.get()
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
            return
        }
        // Listener, size, price floor and optional placement are all applied before `loadAd`, so
        // the request is made with them in place.
        bannerView = LevelPlayBannerAdView(activity, loadParams.adUnitId).apply {
            setBannerListener(listener)
            setAdSize(bannerSize.toLevelPlayAdSize())
            setPriceFloorForAdType(IronSource.AD_UNIT.BANNER, loadParams.priceFloor)
            loadParams.adSpace?.let { setPlacementName(it) }
        }
        // The view is published before the request starts, so the caller can attach it once
        // `onLoaded` arrives.
        view = bannerView
        bannerView?.loadAd()
    }

    /**
     * Called by the handler with the matching auction's data, converted into the mediator's
     * impression info.
     */
    fun onAdImpression(impressionData: ImpressionData) {
        XMediatorLogger.info(Category.levelPlay) { "~Banner onAdImpression: $impressionData" }
        showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
    }

    private inner class Listener : LevelPlayBannerAdViewListener {
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            XMediatorLogger.debug(Category.levelPlay) { "~Banner onAdClicked: $adInfo" }
            showListener?.onClicked()
        }

        override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
            XMediatorLogger.debug(Category.levelPlay) { "~Banner onAdCollapsed: $adInfo" }
            // Collapsing ends the expanded state, so it is reported as a dismissal, pairing with
            // `onAdExpanded` mapped to `onShowed`.
            showListener?.onDismissed()
        }

        override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
            XMediatorLogger.debug(Category.levelPlay) { "~Banner onAdDisplayFailed: error=$error, adInfo=$adInfo" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.errorCode, error.errorMessage))
        }

        /**
         * Display is only logged; shows are signalled through expansion, and impressions through
         * the handler.
         */
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            XMediatorLogger.debug(Category.levelPlay) { "~Banner onAdDisplayed: $adInfo" }
        }

        override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
            XMediatorLogger.debug(Category.levelPlay) { "~Banner onAdExpanded: $adInfo" }
            showListener?.onShowed()
        }

        override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
            XMediatorLogger.debug(Category.levelPlay) { "~Banner onAdLeftApplication: $adInfo" }
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            XMediatorLogger.info(Category.levelPlay) { "~Banner onAdLoadFailed: $error" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(error.errorCode, message = error.errorMessage)
            )
        }

        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            XMediatorLogger.info(Category.levelPlay) { "~Banner onAdLoaded: $adInfo" }
            // Keyed by the auction id, which the global impression callback also carries, so that
            // callback can find this adapter later.
            LevelPlayNewAPIBannerHandler.registerForImpression(adInfo.auctionId, this@LevelPlayNewAPIBannerAdapter)
            // The network name comes from LevelPlay, and the reported eCPM travels in the extras
            // map built by `toExtrasMap`.
            loadListener?.onLoaded(AdapterLoadInfo(null, adInfo.adNetwork, adInfo.ecpm.toExtrasMap()))
        }
    }
}
