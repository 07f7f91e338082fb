/*
 * Adapts a FairBid rewarded placement to the mediation RewardedAdapter contract. onLoad registers
 * this adapter's listener with RewardedManager under the placement id, then requests an ad with
 * the configured price floor. The listener turns SDK callbacks into load, show and reward events
 * on the base-class listeners. On availability it also stores custom parameters, which onShowed
 * later passes to the SDK, so onLoad must run before onShowed. onDestroy removes the listener only
 * if this instance registered it.
 */
package com.drabenex.xmediator.mediation.fairbid.postbid

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.adapter.RewardedManager
import com.drabenex.xmediator.mediation.fairbid.domain.contract.FairBidCustomListener
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidLoadParams
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.drabenex.xmediator.mediation.fairbid.domain.entities.toCustomParams
import com.drabenex.xmediator.mediation.fairbid.utils.fairBidPostbid
import com.drabenex.xmediator.mediation.fairbid.utils.RequestOptionsExtensions
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.ShowOptions

class FairBidPostbidRewardedAdapter(
    loadParams: FairBidLoadParams,
    private val xifa: String,
) : RewardedAdapter() {

    /**
     * Set only when this instance registers, so onDestroy never unregisters a listener that
     * another adapter holds for the same placement.
     */
    private var isRegistered = false
    private val tag = "Rewarded"
    private val placementId = loadParams.placementId
    private val priceFloor = loadParams.priceFloor
    /**
     * Filled in onAvailable and sent with ShowOptions in onShowed; stays empty if shown before any
     * onAvailable, and putAll keeps earlier keys across repeated results.
     */
    private val customParams = mutableMapOf<String, String>()
    private val listener = object : FairBidCustomListener {
        override fun onAvailable(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBidPostbid) {
                "$tag onAvailable placementId: $placementId"
            }
            // Parameters are derived from the result plus xifa and kept for the later show call.
            customParams.putAll(fairBidResult.toCustomParams(xifa))
            loadListener?.onLoaded(fairBidResult.loadInfo)
        }

        override fun onUnavailable(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBidPostbid) {
                "$tag onUnavailable placementId: $placementId with error -> ${fairBidResult.reason.name}"
            }
            // The SDK's reason is only logged; the caller always receives a generic RequestFailed.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed())
        }

        override fun onShow(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBidPostbid) {
                "$tag onShow placementId: $placementId with xifa -> $xifa"
            }
            showListener?.onShowed()
        }

        override fun onShowFailure(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBidPostbid) {
                "$tag onShowFailure placementId: $placementId with error -> ${fairBidResult.reason.name}"
            }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed())
        }

        // This parameter shadows the class's placementId, so the log shows the id reported by the
        // callback.
        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBidPostbid) {
                "$tag onClick placementId: $placementId"
            }
            showListener?.onClicked()
        }

        override fun onEarnReward(placementId: String) {
            XMediatorLogger.info(Category.fairBidPostbid) {
                "$tag onEarnReward placementId: $placementId"
            }
            rewardListener?.onEarnReward()
        }

        override fun onHide(placementId: String) {
            XMediatorLogger.info(Category.fairBidPostbid) {
                "$tag onHide placementId: $placementId"
            }
            showListener?.onDismissed()
        }
    }

    /**
     * Readiness is asked of the SDK directly rather than tracked from onAvailable.
     */
    override fun isReady(): Boolean {
        return Rewarded.isAvailable(placementId)
    }

    override fun onDestroy() {
        XMediatorLogger.info(Category.fairBidPostbid) {
            "$tag onDestroy placementId: $placementId"
        }
        if (isRegistered) RewardedManager.unregisterMediationListener(placementId)
    }

    override fun onLoad() {
        XMediatorLogger.info(Category.fairBidPostbid) {
            "$tag Requesting $placementId"
        }

        // Only one listener per placement can be registered at a time
        if (RewardedManager.isAlreadyRegistered(placementId)) {
            // A second adapter for a busy placement fails at once with message "already_used" and
            // sends no request, leaving the first adapter's listener in place.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(message = "ALREADY_USED".lowercase()))
        } else {
            isRegistered = true
            // Registering before the request means callbacks for this request find the listener.
            RewardedManager.registerMediationListener(placementId, listener)
            Rewarded.request(placementId, RequestOptionsExtensions.withPriceFloor(priceFloor))
        }
    }

    override fun onShowed(activity: Activity) {
        // Passes the parameters collected in onAvailable along with this show.
        Rewarded.show(placementId, ShowOptions().apply { setCustomParameters(customParams) }, activity)
    }
}
