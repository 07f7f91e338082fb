/*
 * Wraps a FairBid banner placement as a BannerAdapter that renders into a fixed-size container.
 * load() fails at once if BannerManager already has the placement registered. Otherwise it exposes
 * the container as view, registers a callback object under the placement id, and calls Banner.show
 * with refresh off and an optional floor price. Results come back through that callback. A
 * positive net payout reports both loaded and showed, while a non-positive payout or an
 * unavailable result reports a load failure. destroy() unregisters and destroys the banner only
 * after loadBanner has run, and listeners must be set before load() for any callback to reach the
 * caller.
 */
package com.drabenex.xmediator.mediation.fairbid.postbid

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.adapter.BannerManager
import com.drabenex.xmediator.mediation.fairbid.domain.contract.FairBidCustomListener
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.drabenex.xmediator.mediation.fairbid.utils.dpToPx
import com.drabenex.xmediator.mediation.fairbid.utils.fairBidPostbid
import com.drabenex.xmediator.mediation.fairbid.utils.toFairBidBannerSize
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.banner.BannerOptions

internal class FairBidPostbidBannerAdapter(
    private val loadParams: FairBidPostbidBannerLoadParams,
    private val activity: Activity,
    private val bannerSize: BannerSize,
): BannerAdapter {

    /**
     * Sized by converting bannerSize from dp to px; the same instance is handed to the SDK as the
     * container and exposed as view, so the ad renders straight into what the caller displays.
     */
    private val viewGroup = FrameLayout(activity).apply {
        layoutParams = FrameLayout.LayoutParams(
            bannerSize.width.dpToPx(),
            bannerSize.height.dpToPx()
        )
    }

    override var networkImpressionAware: Boolean = false
    private val placementId = loadParams.placementId
    override var view: View? = null
    private val priceFloor = loadParams.priceFloor

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    private val tag: String = "BannerAdapter"
    /**
     * Set only in loadBanner, so destroying an adapter whose load was rejected as already
     * registered leaves that placement's existing registration and banner untouched.
     */
    private var isRegistered = false

    private fun disposeBanner() {
        if (isRegistered) {
            BannerManager.unregisterMediationListener(placementId)
            Banner.destroy(loadParams.placementId)
            view = null
        }
    }

    private val listener = object : FairBidCustomListener {
        override fun onAvailable(fairBidResult: FairBidResult.Success) {
            val impressionData = fairBidResult.impressionData
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onAvailable placementId: $placementId impressionData: $impressionData" }

            // A non-positive payout means the impression data is unusable
            val netPayout = impressionData.netPayout
            // Banner.show already placed the ad in the container, so success reports onLoaded and
            // onShowed together; for example, a netPayout of 0.0 falls to the failure branch
            // instead.
            if (netPayout > 0) {
                loadListener?.onLoaded(fairBidResult.loadInfo)
                showListener?.onShowed()
            } else {
                XMediatorLogger.info(Category.fairBidPostbid) {
                    "$tag onFailedToLoad invalid_impression_data placementId: $placementId impressionData: $impressionData"
                }

                // The failure message here is "invalid_impression_data", so callers can tell a bad
                // payout apart from an SDK-side unavailability.
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(
                    message = "invalid_impression_data".lowercase()
                ))
            }
        }

        override fun onUnavailable(fairBidResult: FairBidResult.Error) {
            // The reason enum's name, lowercased, becomes the failure message passed to the load
            // listener.
            val errorName = fairBidResult.reason.name.lowercase()
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onUnavailable placementId: $placementId errorName: $errorName" }

            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(
                message = errorName
            ))
        }

        // The parameter shadows the placementId field and is not used; every click is forwarded
        // as-is.
        override fun onClick(placementId: String) {
            showListener?.onClicked()
        }
    }

    private fun getBannerOptions(): BannerOptions {
        return BannerOptions()
            .placeInContainer(viewGroup)
            .setRefreshMode(BannerOptions.RefreshMode.OFF)
            .withSize(bannerSize.toFairBidBannerSize())
            .apply {
                // The floor is sent as the custom parameter "floor_price" only when the load
                // params carried one; with no floor, no custom parameters are set.
                priceFloor?.let {
                    this.setCustomParameters(mapOf("floor_price" to it))
                }
            }
    }

    private fun loadBanner() {
        XMediatorLogger.info(Category.fairBidPostbid) { "$tag loadBanner placementId: $placementId requesting" }
        // view is assigned before the SDK call so it already points at the container when onLoaded
        // is reported.
        view = viewGroup
        isRegistered = true
        // The listener is registered before Banner.show so results for this placement id can be
        // routed back to it.
        BannerManager.registerMediationListener(placementId, listener)
        Banner.show(placementId, getBannerOptions(), activity)
    }

    override fun destroy(){
        XMediatorLogger.info(Category.fairBidPostbid) { "$tag onDestroy placementId: $placementId | isRegistered: $isRegistered" }
        disposeBanner()
    }

    override fun load() {
        // Only one adapter can hold a placement at a time: a second load while it is registered
        // fails at once with "already_used" and never reaches the SDK.
        if(BannerManager.isAlreadyRegistered(placementId)) {
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag OnLoad placementId: $placementId already registered" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(
                message = "ALREADY_USED".lowercase()
            ))
            return
        }

        loadBanner()
    }
}
