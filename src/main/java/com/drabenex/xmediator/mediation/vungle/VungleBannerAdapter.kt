/*
 * Wraps a Vungle banner ad so it can serve as the mediator's BannerAdapter. load() builds a
 * BannerAd from the load params and the requested size, attaches one shared listener and starts
 * loading with the ad markup. That listener forwards network callbacks to whatever loadListener
 * and showListener are set at the time, and publishes the banner view once loading succeeds.
 * destroy() finishes the ad and clears the listener, the banner and the view, so a later load()
 * starts from scratch.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.content.Context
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
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError

import java.lang.ref.WeakReference

class VungleBannerAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val application: Application,
    private val loadParams: VungleLoadParams,
    private val bannerSize: BannerSize,
) : BannerAdapter {

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    /**
     * Stays true; impressions reach showListener through onAdImpression below.
     */
    override var networkImpressionAware: Boolean = true

    /**
     * Assigned by load(), read by the listener callbacks and set back to null by destroy().
     */
    private var vungleBanner: BannerAd? = null

    private val bannerListener = object : BannerAdListener {

        override fun onAdLoaded(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Banner.Loaded for: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}" }

            // The view is taken only on a successful load, so it stays null before loading and
            // after destroy(); the creative id comes from the held banner, not from baseAd.
            view = vungleBanner?.getBannerView()
            loadListener?.onLoaded(AdapterLoadInfo(vungleBanner?.creativeId))
        }

        override fun onAdImpression(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Banner.OnNetworkImpression for: ${baseAd.placementId}" }
            showListener?.onNetworkImpression()
        }

        // The reason name is null when loggableReason is null; code and message are passed through
        // unchanged.
        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) { "Banner.LoadOnError: Code ${adError.code}, ${adError.loggableReason?.name} - ${adError.errorMessage}" }

            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adError.code,
                    adError.loggableReason?.name,
                    adError.errorMessage
                )
            )
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.error(Category.vungle) { "Banner.ShowOnError: Code ${adError.code}, ${adError.loggableReason?.name} - ${adError.errorMessage}" }

            // Uses localizedMessage, whereas load failures pass errorMessage.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(adError.code, adError.localizedMessage))
        }

        override fun onAdEnd(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Banner.OnDismissed for: ${baseAd.placementId}" }
            showListener?.onDismissed()
        }

        // Only logged; no listener is notified of this event.
        override fun onAdLeftApplication(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Banner.OnLeftApplication for: ${baseAd.placementId}" }
        }

        override fun onAdClicked(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Banner.OnClicked for: ${baseAd.placementId}" }
            showListener?.onClicked()
        }

        // Only logged; impressions are reported through onAdImpression, not here.
        override fun onAdStart(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Banner.OnShowed for: ${baseAd.placementId}" }
        }
    }

    /**
     * Safe calls make a repeat call, or a call before load(), do nothing for the banner steps.
     */
    override fun destroy() {
        vungleBanner?.finishAd()
        vungleBanner?.adListener = null
        vungleBanner = null
        view = null
    }

    override fun load() {
        // The listener is attached before load() so callbacks from this request reach
        // bannerListener.
        vungleBanner = BannerAd(provideContext(), loadParams.placementId, getVungleBannerSize()).apply {
            adListener = bannerListener
            load(loadParams.adMarkup)
        }
    }

    private fun provideContext(): Context {
        return if (loadParams.useApplicationContextForBanner) {
            XMediatorLogger.debug(Category.vungle) { "Using application context for banner" }
            application
        } else {
            // Falls back to the application when the activity has already been garbage-collected.
            activityWeakReference.get() ?: application
        }
    }

    private fun getVungleBannerSize(): BannerAdSize {
        // Used as an expression, so the when must cover every BannerSize; a new size needs its own
        // branch here.
        return when (bannerSize) {
            BannerSize.Phone -> BannerAdSize.BANNER
            BannerSize.Tablet -> BannerAdSize.BANNER_LEADERBOARD
            BannerSize.Mrec -> BannerAdSize.VUNGLE_MREC
        }
    }
}
