/*
 * Loads and holds one ironSource bidding banner for the mediation layer. load first checks for a
 * live activity and a bid payload and reports a named failure if either is missing. Otherwise it
 * builds a request with the mapped ad size and passes it to the ironSource loader along with a
 * shared inner listener. That listener reports load success or failure to loadListener. On success
 * it also registers itself on the banner view, so click and shown events reach showListener, and
 * exposes the view. destroy detaches the listener and releases the view.
 */
package com.drabenex.xmediator.mediation.ironsource.bidding

import android.app.Activity
import android.view.View

import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.IronSourceLoadParams
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.AdSize
import com.unity3d.ironsourceads.banner.BannerAdLoader
import com.unity3d.ironsourceads.banner.BannerAdLoaderListener
import com.unity3d.ironsourceads.banner.BannerAdRequest
import com.unity3d.ironsourceads.banner.BannerAdView
import com.unity3d.ironsourceads.banner.BannerAdViewListener

import java.lang.ref.WeakReference

internal class IronSourceBannerBiddingAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams,
    private val bannerSize: BannerSize
) : BannerAdapter {

    /**
     * Set only when a load succeeds; destroy clears it.
     */
    private var bannerView: BannerAdView? = null

    override var loadListener: LoadableListener? = null

    override var showListener: AdapterShowListener? = null

    override var networkImpressionAware: Boolean = false
    /**
     * The same object as bannerView once a load succeeds; null before that and after destroy.
     */
    override var view: View? = null

    /**
     * One instance serves both the loader callback and the view events, so the view registered in
     * onBannerAdLoaded reports back to this adapter.
     */
    private val listener = Listener()

    /**
     * Sizes other than Mrec, Phone and Tablet fall back to the standard banner size.
     */
    private fun BannerSize.toAdSize(): AdSize {
        return when (this) {
            BannerSize.Mrec -> AdSize.mediumRectangle()
            BannerSize.Phone -> AdSize.banner()
            BannerSize.Tablet -> AdSize.leaderboard()
            else -> AdSize.banner()
        }
    }

    /**
     * Detaching the view listener stops click and shown events from reaching this adapter after
     * destroy; the view itself is destroyed to release the loaded banner.
     */
    override fun destroy() {
        bannerView?.setListener(null)
        bannerView?.destroy()
        bannerView = null
        view = null
    }

    override fun load() {
        XMediatorLogger.debug(Category.ironSource) { "load" }
        // The activity is held weakly and may already be gone, so the load fails at once instead
        // of building a request without one.
        val activity = activityWeakReference.get()
        if (activity == null) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    reason = "MISSING_ACTIVITY"
                )
            )
            return
        }

        // A bidding load needs the bid payload; without it the failure is reported and no request
        // is sent.
        val payload = loadParams.payload
        if (payload == null) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    reason = "MISSING_PAYLOAD"
                )
            )
            return
        }

        val adRequest = BannerAdRequest.Builder(
            activity,
            loadParams.instanceId,
            payload,
            bannerSize.toAdSize()
        ).build()
        BannerAdLoader.loadAd(adRequest, listener)
    }

    private inner class Listener : BannerAdLoaderListener, BannerAdViewListener {
        override fun onBannerAdClicked(bannerAd: BannerAdView) {
            XMediatorLogger.debug(Category.ironSource) { "onBannerAdClicked: ${bannerAd.adInfo}" }
            showListener?.onClicked()
        }

        override fun onBannerAdLoadFailed(error: IronSourceError) {
            XMediatorLogger.info(Category.ironSource) { "onBannerAdLoadFailed: $error" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    code = error.errorCode,
                    message = error.errorMessage
                )
            )
        }

        override fun onBannerAdLoaded(bannerAdView: BannerAdView) {
            XMediatorLogger.info(Category.ironSource) { "onBannerAdLoaded: ${bannerAdView.adInfo}" }
            // Registering the listener here routes later click and shown events to showListener,
            // and view is assigned before onLoaded, so a load listener that reads view finds the
            // banner.
            bannerAdView.setListener(this)
            bannerView = bannerAdView
            view = bannerView
            loadListener?.onLoaded(AdapterLoadInfo(bannerAdView.adInfo.adId))
        }

        override fun onBannerAdShown(bannerAd: BannerAdView) {
            XMediatorLogger.debug(Category.ironSource) { "onBannerAdShown: ${bannerAd.adInfo}" }
            showListener?.onShowed()
        }
    }

}
