/*
 * Adapts LevelPlay banners to the BannerAdapter contract: load hands out a BannerContainerView at
 * once and asks LevelPlayBannerHandler to load with one inner listener. That listener passes load
 * results to loadListener and passes click, impression, presented and dismissed events to
 * showListener. When a LevelPlay layout is ready, it is moved into the container in place of any
 * earlier child. Each time the container becomes attached and shown, it calls claimBannerView,
 * which calls the handler's load again with the same listener. destroy clears that callback before
 * destroying the handler.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.LevelPlayLoadParams
import com.drabenex.xmediator.mediation.levelplay.ecpm
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.drabenex.xmediator.mediation.levelplay.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.levelplay.toExtrasMap
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

internal class LevelPlayBannerAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val bannerSize: BannerSize,
    private val loadParams: LevelPlayLoadParams) : BannerAdapter {

    /**
     * One instance is passed to every handler load call, whether it comes from load or
     * claimBannerView.
     */
    private val listener = Listener()
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    override var networkImpressionAware = true

    private inner class Listener : LevelPlayBannerListenerCallbacks {

        override fun onViewReadyToShow(view: IronSourceBannerLayout?) {
            showBanner(view)
        }

        override fun onAdLoaded(adInfo: AdInfo?) {
            // The extras come only from the ad info's ecpm, and toExtrasMap is still called when
            // adInfo is null.
            val extras = adInfo?.let { it.ecpm }
                .toExtrasMap()
            loadListener?.let { callback ->
                val loadInfo = AdapterLoadInfo(network = adInfo?.adNetwork, extras = extras)
                callback.onLoaded(loadInfo)
            }
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            loadListener?.let { callback ->
                val loadError = AdapterLoadError.RequestFailed(code = error?.errorCode, message = error?.errorMessage)
                callback.onFailedToLoad(loadError)
            }
        }

        override fun onAdClicked(adInfo: AdInfo?) {
            showListener?.let { callback ->
                callback.onClicked()
            }
        }

        override fun onAdImpression(impressionData: ImpressionData) {
            showListener?.let { callback ->
                callback.onNetworkImpression(impressionData.toAdapterImpressionInfo())
            }
        }

        override fun onAdScreenPresented(adInfo: AdInfo?) {
            showListener?.let { callback ->
                callback.onShowed()
            }
        }

        override fun onAdScreenDismissed(adInfo: AdInfo?) {
            showListener?.let { callback ->
                callback.onDismissed()
            }
        }
    }

    override fun destroy() {
        (view as? BannerContainerView)?.visibilityListener = null

        LevelPlayBannerHandler.destroy()
    }

    private fun showBanner(ironSourceBanner: IronSourceBannerLayout?) {
        // A null layout is only logged, so the container keeps whatever child it already had.
        val banner = ironSourceBanner ?: run {
            XMediatorLogger.warning(Category.levelPlay) { "LevelPlay banner view is null" }
            return
        }

        // Remove from current parent if is any.
        banner.removeFromParent()

        // Add the new Levelplay view.
        (view as? ViewGroup)?.apply {
            // Clearing the container first keeps exactly one banner layout in it.
            removeAllViews()
            addView(banner)
        }
    }

    internal fun claimBannerView(){
        // If the activity has been collected, the container becoming visible triggers no load.
        activityWeakReference.get()?.let {
            LevelPlayBannerHandler.load(it, bannerSize, listener, loadParams)
        }
    }

    override fun load() {
        val activity = activityWeakReference.get() ?: run {
            loadListener?.let {
                // Without an activity, no container is created and the handler is never called.
                val loadError = AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY")
                it.onFailedToLoad(loadError)
            }
            return
        }

        // Prepare the view to return immediately, that will be filled with the Levelplay view.
        if (view == null) {
            // It is built from the application context, so the container does not reference the
            // activity.
            view = BannerContainerView(activity.applicationContext).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
                visibilityListener = ::claimBannerView
            }
        }

        // The handler is called on every load, even when the container already existed.
        LevelPlayBannerHandler.load(activity, bannerSize, listener, loadParams)
    }

    private fun IronSourceBannerLayout.removeFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
