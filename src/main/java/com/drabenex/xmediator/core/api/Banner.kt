/*
 * Public banner API over a BannerAd. Each method forwards to the wrapped ad, which holds the
 * listener and the ad space and fills the container view on load. create builds that ad from the
 * size's BannerSize and a new FrameLayout as its container.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.banner.BannerAd
import com.drabenex.xmediator.core.domain.banner.BannerSize

/**
 * A banner for one placement. [view] is there from the start; each load puts the ad that fills
 * into it. Call from the main thread.
 */
class Banner private constructor(private val ad: BannerAd) {

    /**
     * Each public size maps to the domain BannerSize the ad is built with; e.g. Size.Mrec gives
     * BannerSize.Mrec.
     */
    enum class Size(internal val bannerSize: BannerSize) {
        Phone(BannerSize.Phone),
        Tablet(BannerSize.Tablet),
        Mrec(BannerSize.Mrec),
    }

    /**
     * Same events as the fullscreen listener plus onNetworkImpression, which receives a whole load
     * result.
     */
    interface Listener {
        fun onPrebiddingFinished(result: PrebiddingResults)
        fun onLoaded(loadResult: LoadResult)
        fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)
        fun onShowed()
        fun onFailedToShow(showError: ShowError)
        fun onImpression(impressionData: ImpressionData)
        fun onNetworkImpression(loadResult: LoadResult)
        fun onClicked()
        fun onDismissed()
    }

    /**
     * Reads ad.container on every access; as create builds it, this is the FrameLayout made there,
     * so the app can place it before any load.
     */
    val view: View
        get() = ad.container

    fun setListener(listener: Listener) {
        ad.listener = listener
    }

    /**
     * Loads with no custom properties by passing null to the ad.
     */
    fun load() = ad.load(null)

    fun load(customProperties: CustomProperties) = ad.load(customProperties)

    fun setAdSpace(adSpace: String?) {
        ad.adSpace = adSpace
    }

    fun destroy() = ad.destroy()

    /**
     * Takes an Activity because both the BannerAd and its FrameLayout are built from it.
     */
    companion object {
        @JvmStatic
        fun create(activity: Activity, placementId: String, size: Size, test: Boolean, verbose: Boolean): Banner =
            Banner(BannerAd(activity, placementId, size.bannerSize, FrameLayout(activity)))
    }
}
