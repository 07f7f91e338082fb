/*
 * Loads a FairBid banner for one placement into the container given in the load params and reports
 * the outcome to the mediation listeners. load fails if BannerManager already holds a listener for
 * the placement; otherwise loadBanner registers this adapter's callback listener, marks itself
 * registered and calls Banner.show to place the ad in the container with refresh off. When FairBid
 * reports availability, the ad is accepted only if the saved impression has a positive net payout
 * and its request id matches the one the bidder adapter stored; load and show are then reported
 * together. destroy, or a missing activity, unregisters the listener and destroys the banner.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.mediation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.adapter.BannerManager
import com.drabenex.xmediator.mediation.fairbid.adapter.bidder.FairBidBannerBidderAdapter
import com.drabenex.xmediator.mediation.fairbid.domain.contract.FairBidCustomListener
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidBannerLoadParams
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.drabenex.xmediator.mediation.fairbid.utils.toFairBidBannerSize
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.banner.BannerOptions
import java.lang.ref.WeakReference

internal class FairBidBannerAdapter(
    private val loadParams: FairBidBannerLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val bannerSize: BannerSize
) : BannerAdapter {
    override var networkImpressionAware: Boolean = false
    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * True only between loadBanner and disposeBanner; it guards the unregister and destroy calls.
     */
    private var isRegistered = false
    /**
     * This container doubles as the adapter's view once loading starts.
     */
    private val viewGroup = loadParams.viewGroup
    private val placementId = loadParams.placementId
    private val tag = "BannerAdapter"

    /**
     * The same listener object is registered with BannerManager on every load of this adapter.
     */
    private val listener: FairBidCustomListener = object : FairBidCustomListener {
        override fun onAvailable(fairBidResult: FairBidResult.Success) {
            val savedImpressionData = BannerManager.getLastImpressionData(placementId)
            XMediatorLogger.info(Category.fairBid) {
                "$tag onAvailable placementId: $placementId impressionData: $savedImpressionData"
            }
            val loadInfo = fairBidResult.loadInfo
            val biddingImpressionData = FairBidBannerBidderAdapter.lastBiddingImpressionData[placementId]
            // Both checks must pass: a net payout of 0.0 fails even with matching request ids,
            // while 0.12 with equal ids passes.
            if (savedImpressionData.netPayout > 0.0 && isValidImpression(fairBidResult, biddingImpressionData)) {
                loadListener?.onLoaded(loadInfo)
                // Banner.show in loadBanner already put the ad into the container, so the show is
                // reported right after the load.
                showListener?.onShowed()
            } else {
                XMediatorLogger.info(Category.fairBid) {
                    "$tag onFailedToLoad invalid_impression_data placementId: $placementId impressionDataSave: $savedImpressionData vs impressionDataLoad: ${fairBidResult.impressionData}"
                }
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        reason = "invalid_impression_data".lowercase()
                    )
                )
            }
        }

        override fun onUnavailable(fairBidResult: FairBidResult.Error) {
            // The error enum's name, lowercased, becomes the failure reason.
            val errorName = fairBidResult.reason.name.lowercase()
            XMediatorLogger.info(Category.fairBid) {
                "$tag onUnavailable placementId: $placementId errorName: $errorName"
            }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = errorName))
        }

        // This parameter shadows the adapter's placementId and is not used here.
        override fun onClick(placementId: String) {
            showListener?.onClicked()
        }
    }

    private fun disposeBanner() {
        // Nothing to release unless loadBanner ran; the flag is reset, so a repeat call releases
        // nothing another adapter has registered since.
        if (isRegistered) {
            BannerManager.unregisterMediationListener(placementId)
            Banner.destroy(loadParams.placementId)
            view = null
            isRegistered = false
        }
    }

    override fun destroy() {
        XMediatorLogger
            .info(Category.fairBid) { "$tag onDestroy placementId: $placementId | isRegistered: $isRegistered" }
        disposeBanner()
    }

    override fun load() {
        // When a listener is already registered for this placement, the load fails with
        // "already_used" instead of registering over it.
        if (BannerManager.isAlreadyRegistered(placementId)) {
            XMediatorLogger
                .info(Category.fairBid) { "$tag OnLoad placementId: $placementId already registered" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "ALREADY_USED".lowercase()))
        } else {
            loadBanner()
        }
    }

    private fun getBannerOptions(): BannerOptions {
        return BannerOptions()
            .placeInContainer(viewGroup)
            .setRefreshMode(BannerOptions.RefreshMode.OFF)
            .withSize(bannerSize.toFairBidBannerSize())
    }

    private fun isValidImpression(
        fairBidResult: FairBidResult.Success,
        impressionData: ImpressionData?
    ): Boolean {
        // Without bidder data for the placement the right side is null, so the check fails unless
        // the result's request id is also null.
        val isSameRequest =
            fairBidResult.impressionData.requestId == impressionData?.requestId
        XMediatorLogger.info(Category.fairBid) { "$tag isValidImpression $isSameRequest" }
        return isSameRequest
    }

    private fun loadBanner() {
        XMediatorLogger.info(Category.fairBid) {
            "$tag loadBanner placementId: $placementId requesting"
        }
        // The view and the registered flag are set before show, so disposeBanner can undo them if
        // the activity is gone.
        view = viewGroup
        isRegistered = true
        BannerManager.registerMediationListener(placementId, listener)
        // The activity is held weakly and may already have been collected.
        val activity = activityWeakReference.get()
        if (activity != null) {
            Banner.show(placementId, getBannerOptions(), activity)
        } else {
            XMediatorLogger.info(Category.fairBid) {
                "$tag onFailedToLoad placementId: $placementId activity_not_found"
            }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    reason = "activity_not_found"
                )
            )
            // Undoing the registration here lets a later load register again instead of being
            // turned away by isAlreadyRegistered.
            disposeBanner()
        }
    }
}
