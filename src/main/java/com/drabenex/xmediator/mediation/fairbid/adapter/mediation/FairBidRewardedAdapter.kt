/*
 * Bridges one FairBid rewarded placement to the mediation RewardedAdapter contract. onLoad
 * registers this adapter's listener with RewardedManager under the placement id, unless one is
 * already registered there, and then answers at once from Rewarded.isAvailable. The listener's
 * callbacks turn FairBid availability, show, click, hide and reward events into calls on the load,
 * show and reward listeners. Custom parameters gathered in onAvailable are kept in a shared map
 * and sent with the next show, and onDestroy removes the registration only if this instance made
 * it.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.mediation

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
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.fyber.fairbid.ads.Rewarded
import com.fyber.fairbid.ads.ShowOptions

class FairBidRewardedAdapter(
    private val loadParams: FairBidLoadParams,
    private val xifa: String
) : RewardedAdapter() {

    private val tag = "Rewarded"
    private val placementId = loadParams.placementId
    /**
     * Set only when this instance registers, so onDestroy never unregisters a listener that
     * another adapter holds for the same placement.
     */
    private var isRegistered = false

    private val customParams = mutableMapOf<String, String>()

    override fun isReady(): Boolean =
        Rewarded.isAvailable(placementId)

    override fun onDestroy() {
        XMediatorLogger.info(Category.fairBid) { "$tag onDestroy placementId: $placementId" }

        if (isRegistered) {
            RewardedManager.unregisterMediationListener(placementId)
        }
    }

    override fun onLoad() {
        XMediatorLogger.info(Category.fairBid) { "$tag Requesting $placementId" }

        // RewardedManager keeps one listener per placement id, so a second adapter for the same
        // placement fails to load at once and registers nothing.
        if (RewardedManager.isAlreadyRegistered(placementId)) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    message = "ALREADY_USED".lowercase()
                )
            )
        } else {
            isRegistered = true
            RewardedManager.registerMediationListener(placementId, listener)
            // The listener is registered before this check, so a later onAvailable callback can
            // still reach onLoaded even after this branch reports a failure.
            if (Rewarded.isAvailable(placementId)) {
                // A cached ad is reported with the load info from the constructor's params, not
                // with a FairBidResult.
                loadListener?.onLoaded(loadParams.loadInfo)
                XMediatorLogger.info(Category.fairBid) { "$tag onLoaded isAvailable $placementId v2" }
            } else {
                val errorCode = 9001
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        code = errorCode,
                        message = "already_loaded"
                    )
                )
                XMediatorLogger.info(Category.fairBid) { "$tag onFailedToLoad isNotAvailable $placementId v2" }
            }
        }
    }

    override fun onShowed(activity: Activity) {
        Rewarded.show(
            placementId,
            ShowOptions().apply {
                // The map holds whatever onAvailable callbacks merged in before this call; if none
                // came, it is sent empty.
                customParameters = customParams
            },
            activity
        )
    }

    /**
     * Property initializers run in declaration order, and this one is only read from methods
     * called after construction, so it is set before onLoad uses it.
     */
    private val listener = object : FairBidCustomListener {
        override fun onAvailable(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBid) { "$tag onAvailable placementId: $placementId" }
            // putAll overwrites existing keys, so when availability repeats, the newest result's
            // values win for keys that repeat.
            customParams.putAll(fairBidResult.toCustomParams(xifa))
            loadListener?.onLoaded(fairBidResult.loadInfo)
        }

        override fun onUnavailable(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBid) { "$tag onUnavailable placementId: $placementId with error -> ${fairBidResult.reason.name}" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed()
            )
        }

        override fun onShow(fairBidResult: FairBidResult.Success) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShow placementId: $placementId with xifa -> $xifa" }
            showListener?.onShowed()
        }

        override fun onShowFailure(fairBidResult: FairBidResult.Error) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShowFailure placementId: $placementId with error -> ${fairBidResult.reason.name}" }
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed()
            )
        }

        // This parameter shadows the adapter's placementId, so the log shows the id that the
        // callback delivers.
        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onClick placementId: $placementId" }
            showListener?.onClicked()
        }

        override fun onHide(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onHide placementId: $placementId" }
            showListener?.onDismissed()
        }

        override fun onEarnReward(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onEarnReward placementId: $placementId" }
            rewardListener?.onEarnReward()
        }
    }
}
