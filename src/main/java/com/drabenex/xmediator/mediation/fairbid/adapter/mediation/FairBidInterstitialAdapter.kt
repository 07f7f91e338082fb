/*
 * Adapts one FairBid interstitial placement to the mediation InterstitialAdapter contract. onLoad
 * claims the placement in InterstitialManager with the listener object, then reports loaded or
 * failed at once, depending on whether FairBid already has an ad available. Callbacks delivered to
 * that listener are forwarded to loadListener and showListener. onAvailable stores custom
 * parameters that onShowed later passes to Interstitial.show. onDestroy releases the placement
 * only if this instance registered it.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.mediation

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
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.ShowOptions

class FairBidInterstitialAdapter(
    private val loadParams: FairBidLoadParams,
    val xifa: String
) : InterstitialAdapter() {

    val tag = "Interstitial"
    /**
     * Set only after this adapter registers its listener; onDestroy checks it so a refused adapter
     * never unregisters a placement held by another adapter.
     */
    private var isRegistered = false
    val placementId = loadParams.placementId
    /**
     * Filled on each onAvailable from toCustomParams(xifa); putAll overwrites matching keys but
     * never removes earlier ones.
     */
    private val customParams = mutableMapOf<String, String>()

    /**
     * Load events go to loadListener; show, click and hide events go to showListener. The safe
     * calls mean an event that arrives while the matching listener is null is only logged.
     */
    private val listener: FairBidCustomListener = object : FairBidCustomListener {

        override fun onShow(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShow placementId: $placementId with xifa -> $xifa" }
            showListener?.onShowed()
        }

        override fun onAvailable(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBid) { "$tag onAvailable placementId: $placementId" }
            customParams.putAll(fairBidResult.toCustomParams(xifa))
            loadListener?.onLoaded(fairBidResult.loadInfo)
        }

        override fun onUnavailable(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBid) { "$tag onUnavailable placementId: $placementId" }
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed())
        }

        // The failure reason's enum name, lowercased, becomes the show error message.
        override fun onShowFailure(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShowFailure placementId: $placementId with error -> ${fairBidResult.reason.name}" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(message = fairBidResult.reason.name.lowercase()))
        }

        // The placementId logged here is the callback's parameter, which shadows the adapter's own
        // field.
        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onClick placementId: $placementId" }
            showListener?.onClicked()
        }

        override fun onHide(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onHide placementId: $placementId" }
            showListener?.onDismissed()
        }
    }

    /**
     * Asks FairBid directly, so the answer does not depend on whether onLoad reported success.
     */
    override fun isReady(): Boolean = Interstitial.isAvailable(placementId)

    override fun onLoad() {
        XMediatorLogger.info(Category.fairBid) { "$tag Requesting $placementId" }
        // Only one adapter may listen to a placement at a time
        if (InterstitialManager.isAlreadyRegistered(placementId)) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(message = "ALREADY_USED".lowercase()))
        } else {
            isRegistered = true
            InterstitialManager.registerMediationListener(placementId, listener)
            // The result reflects availability at this moment only. On failure the listener stays
            // registered, so a later onAvailable or onUnavailable can call loadListener again.
            if (Interstitial.isAvailable(placementId)) {
                loadListener?.onLoaded(loadParams.loadInfo)
                XMediatorLogger.info(Category.fairBid) { "$tag onLoaded isAvailable $placementId v2" }
            } else {
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        code = 9001,
                        message = "already_loaded"
                    )
                )
                XMediatorLogger.info(Category.fairBid) { "$tag onFailedToLoad isNotAvailable $placementId v2" }
            }
        }
    }

    override fun onShowed(activity: Activity) {
        // Carries the parameters gathered by onAvailable calls so far; the map is empty if none
        // arrived.
        val options = ShowOptions()
        options.customParameters = customParams
        Interstitial.show(placementId, options, activity)
    }

    override fun onDestroy() {
        XMediatorLogger.info(Category.fairBid) { "$tag onDestroy placementId: $placementId" }
        if (isRegistered) {
            InterstitialManager.unregisterMediationListener(placementId)
        }
    }
}
