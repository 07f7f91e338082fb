/*
 * Adapts a FairBid interstitial placement to the mediation InterstitialAdapter contract for
 * postbid loading. onLoad registers the private listener with InterstitialManager for the
 * placement and requests an ad with the configured price floor. FairBid outcomes then come back
 * through that listener, which forwards them to the inherited loadListener or showListener. Custom
 * parameters gathered when the ad becomes available are passed on at show time. onDestroy
 * unregisters the listener, but only if this instance registered it.
 */
package com.drabenex.xmediator.mediation.fairbid.postbid

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.adapter.InterstitialManager
import com.drabenex.xmediator.mediation.fairbid.domain.contract.FairBidCustomListener
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidLoadParams
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.drabenex.xmediator.mediation.fairbid.domain.entities.toCustomParams
import com.drabenex.xmediator.mediation.fairbid.utils.fairBidPostbid
import com.drabenex.xmediator.mediation.fairbid.utils.RequestOptionsExtensions
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.ShowOptions

class FairBidPostbidInterstitialAdapter(
    loadParams: FairBidLoadParams,
    xifa: String
) : InterstitialAdapter() {

    /**
     * Set only when this instance registered its own listener, so onDestroy never removes a
     * listener that another adapter registered for the same placement.
     */
    private var isRegistered = false
    private val tag = "Interstitial"
    private val placementId = loadParams.placementId
    private val priceFloor = loadParams.priceFloor
    /**
     * Filled in onAvailable and read in onShowed, so it stays empty if show runs before any
     * successful load.
     */
    private val customParams = mutableMapOf<String, String>()

    private val listener = object : FairBidCustomListener {

        override fun onAvailable(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onAvailable placementId: $placementId" }
            // putAll overwrites keys that already exist, so a later availability result replaces
            // values from an earlier one.
            customParams.putAll(fairBidResult.toCustomParams(xifa))
            loadListener?.onLoaded(fairBidResult.loadInfo)
        }

        override fun onUnavailable(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onUnavailable placementId: $placementId" }
            // The reason inside fairBidResult is dropped, and the load always fails with a generic
            // RequestFailed.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed())
        }

        override fun onShow(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onShow placementId: $placementId with xifa -> $xifa" }
            showListener?.onShowed()
        }

        override fun onShowFailure(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onShowFailure placementId: $placementId with error -> ${fairBidResult.reason.name}" }
            // The reason's enum name, lowercased, becomes the error message.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(message = fairBidResult.reason.name.lowercase()))
        }

        // This parameter shadows the placementId field, so the log shows the placement the
        // callback reports.
        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onClick placementId: $placementId" }
            showListener?.onClicked()
        }

        override fun onHide(placementId: String) {
            XMediatorLogger.info(Category.fairBidPostbid) { "$tag onHide placementId: $placementId" }
            showListener?.onDismissed()
        }
    }

    override fun isReady(): Boolean {
        return Interstitial.isAvailable(placementId)
    }

    override fun onLoad() {
        XMediatorLogger.info(Category.fairBidPostbid) { "$tag Requesting $placementId" }
        // Only one listener per placement is allowed, so a second adapter for a placement that is
        // already registered fails at once instead of requesting.
        if (InterstitialManager.isAlreadyRegistered(placementId)) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(message = "ALREADY_USED".lowercase())
            )
        } else {
            isRegistered = true
            InterstitialManager.registerMediationListener(placementId, listener)
            Interstitial.request(placementId, RequestOptionsExtensions.withPriceFloor(priceFloor))
        }
    }

    override fun onShowed(activity: Activity) {
        val options = ShowOptions()
        // Carries the parameters from onAvailable into the FairBid show call.
        options.customParameters = customParams
        Interstitial.show(placementId, options, activity)
    }

    override fun onDestroy() {
        XMediatorLogger.info(Category.fairBidPostbid) { "$tag onDestroy placementId: $placementId" }
        if (isRegistered) {
            InterstitialManager.unregisterMediationListener(placementId)
        }
    }
}
