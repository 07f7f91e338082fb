package com.drabenex.xmediator.mediation.levelplay.banner

import android.app.Activity
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.LevelPlayLoadParams
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.drabenex.xmediator.mediation.levelplay.setPriceFloorForAdType
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import java.lang.ref.WeakReference

/**
 * Single shared handler, so only one LevelPlay banner and one listener exist at a time. Every
 * callback below is routed to whichever listener was set last.
 */
internal object LevelPlayBannerHandler : LevelPlayBannerListener {

    /**
     * Held weakly so this object never keeps a listener alive; callbacks are dropped once it is
     * collected or detached.
     */
    private var listenerRef = WeakReference<LevelPlayBannerListenerCallbacks>(null)

    private var lastBanner: LevelPlayBanner? = null

    /**
     * Loads a banner at the given [activity] with the given [bannerSize], or reuses the banner already created
     * in LevelPlay if it has the same size. When the banner is loaded [listener] will be notified with success
     * event or failed.
     */
    fun load(
        activity: Activity,
        bannerSize: BannerSize,
        listener: LevelPlayBannerListenerCallbacks,
        loadParams: LevelPlayLoadParams,
    ) {
        // A repeat call from the same listener returns the current view and requests no new load.
        if (listenerRef.get() == listener) {
            XMediatorLogger.debug(Category.levelPlay) { "Called Banner load() with the current listener. Reusing banner" }
            listener.onViewReadyToShow(lastBanner?.view)
            return
        }

        // lastBanner is cleared only when its first load fails, never by destroy(), so the first
        // size that loads stays fixed for the process.
        val banner = lastBanner
        if (banner == null) {
            XMediatorLogger.info(Category.levelPlay) { "Called Banner load(). Creating new banner with size $bannerSize" }
            listenerRef = WeakReference(listener)
            createAndLoadBanner(activity, bannerSize, loadParams)
        } else if (banner.size != bannerSize) {
            XMediatorLogger.error(Category.levelPlay) { "Called Banner load() with a different size than the existing banner" }
            // The listener is not stored here, so the previous listener keeps receiving callbacks.
            listener.onAdLoadFailed(IronSourceError(-100000, "Can't load multiple sizes of banners"))
        } else {
            XMediatorLogger.debug(Category.levelPlay) { "Called Banner load(). Reusing existing banner" }
            // Replacing the listener cuts the previous one off from later callbacks.
            listenerRef = WeakReference(listener)
            // adInfo is set only in onAdLoaded, so it is null while the first load is still
            // pending; the listener then hears of that load from onAdLoaded or onAdLoadFailed.
            banner.adInfo?.let {
                listener.onAdLoaded(it)
                listener.onViewReadyToShow(banner.view)
            }
        }
    }

    /**
     * Detaches the current listener; the LevelPlay banner itself is kept.
     */
    fun destroy() {
        XMediatorLogger.debug(Category.levelPlay) { "Called Banner destroy()" }
        listenerRef = WeakReference(null)
    }

    private fun createAndLoadBanner(activity: Activity, bannerSize: BannerSize, loadParams: LevelPlayLoadParams) {
        val adSize = bannerSize.toAdSize()
        val ironSourceBanner = IronSource.createBanner(activity, adSize)
        // The listener and lastBanner are set before loadBanner, so load callbacks can find the
        // banner and its listener.
        ironSourceBanner?.setLevelPlayBannerListener(this)
        loadParams.adSpace?.let { ironSourceBanner.setPlacementName(it) }
        lastBanner = LevelPlayBanner(ironSourceBanner, null, bannerSize)
        setPriceFloorForAdType(IronSource.AD_UNIT.BANNER, loadParams.priceFloor)
        IronSource.loadBanner(ironSourceBanner)
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdClicked: $adInfo" }

        listenerRef.get()?.onAdClicked(adInfo)
    }

    /**
     * Not an override, so it runs only when called from outside.
     */
    fun onAdImpression(impressionData: ImpressionData) {
        XMediatorLogger.info(Category.levelPlay) { "Banner onAdImpression: impressionData=$impressionData" }

        listenerRef.get()?.onAdImpression(impressionData)
    }

    override fun onAdLeftApplication(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdLeftApplication: $adInfo" }
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        XMediatorLogger.info(Category.levelPlay) { "Banner onAdLoadFailed: $error" }

        // A banner whose first load failed is dropped, so the next load() creates and loads another.
        if (lastBanner?.adInfo == null) lastBanner = null
        listenerRef.get()?.onAdLoadFailed(error)
    }

    override fun onAdLoaded(adInfo: AdInfo?) {
        XMediatorLogger.info(Category.levelPlay) { "Banner onAdLoaded: $adInfo" }

        // Stored before notifying so that a later reuse in load() reports the same info.
        lastBanner?.adInfo = adInfo
        listenerRef.get()?.onAdLoaded(adInfo)
        listenerRef.get()?.onViewReadyToShow(lastBanner?.view)
    }

    override fun onAdScreenDismissed(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdScreenDismissed: $adInfo" }

        listenerRef.get()?.onAdScreenDismissed(adInfo)
    }

    override fun onAdScreenPresented(adInfo: AdInfo?) {
        XMediatorLogger.debug(Category.levelPlay) { "Banner onAdScreenPresented: $adInfo" }

        listenerRef.get()?.onAdScreenPresented(adInfo)
    }

    private fun BannerSize.toAdSize(): ISBannerSize = when (this) {
        BannerSize.Mrec -> ISBannerSize.RECTANGLE
        BannerSize.Phone -> ISBannerSize.BANNER
        BannerSize.Tablet -> ISBannerSize(width, height)
    }

}
