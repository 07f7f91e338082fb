/*
 * Connects one Fyber Inneractive fullscreen spot to the mediation layer's rewarded adapter
 * contract. onLoad builds the spot, attaches a controller that carries the reward listener, and
 * sends the request; FyberLoadListener reports the result to loadListener. onShowed attaches
 * FyberPresentListener and shows the ad, which forwards clicks, dismissals, display errors and
 * impressions to showListener. onLoad must run before isReady or onShowed, because both read
 * lateinit properties that only onLoad assigns. onDestroy tolerates either property being
 * unassigned.
 */
package com.drabenex.xmediator.mediation.fyber

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

internal class FyberFullscreenAdapter(
    private val fyberLoadParams: FyberLoadParams
) : RewardedAdapter() {

    /**
     * Both properties are assigned only in onLoad; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: InneractiveFullscreenUnitController
    private lateinit var spot: InneractiveAdSpot

    override fun isReady(): Boolean {
        XMediatorLogger.debug(Category.fyber) { "call isReady: spotId -> ${fyberLoadParams.spotId}" }
        // Before onLoad, this throws instead of returning false, because spot is lateinit.
        return spot.isReady
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.fyber) { "call onLoad: spotId -> ${fyberLoadParams.spotId}" }
        // The order is required: createController calls spot.addUnitController, so the spot must
        // exist first, and the controller is attached before the request starts.
        createSpot()
        createController()
        performAdRequest()
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.fyber) { "call onShowed: spotId -> ${fyberLoadParams.spotId}" }
        controller.run {
            // The presentation listener is attached only at show time, so presentation events
            // reach showListener only after onShowed.
            setEventsListener(FyberPresentListener())
            show(activity)
        }
    }

    override fun onDestroy() {
        XMediatorLogger.debug(Category.fyber) { "call onDestroy: spotId -> ${fyberLoadParams.spotId}" }
        // The isInitialized checks let teardown run before onLoad or after a partial load; for
        // example, if only createSpot ran, only the spot is destroyed.
        if (::spot.isInitialized) spot.destroy()
        if (::controller.isInitialized) controller.run {
            // The reward listener is detached before destroy so that the destroyed controller
            // keeps no reference to this adapter's reward listener.
            setRewardedListener(null)
            destroy()
        }
    }

    private fun buildAdRequest(): InneractiveAdRequest {
        val adSpotRequest = InneractiveAdRequest(fyberLoadParams.spotId)
        // Keywords and muteVideo are set only when non-null; otherwise the request keeps whatever
        // the SDK uses when they are unset.
        fyberLoadParams.keywords?.let { keywords -> adSpotRequest.keywords = keywords }
        fyberLoadParams.muteVideo?.let { muteVideo -> adSpotRequest.setMuteVideo(muteVideo) }

        return adSpotRequest
    }

    private fun createController() {
        controller = InneractiveFullscreenUnitController().apply {
            setRewardedListener(FyberRewardListener())
        }
        spot.addUnitController(controller)
    }

    private fun createSpot() {
        spot = InneractiveAdSpotManager.get().createSpot()
    }

    private fun performAdRequest() {
        spot.apply {
            setRequestListener(FyberLoadListener())
            requestAd(buildAdRequest())
        }
    }


    inner class FyberLoadListener : InneractiveAdSpot.RequestListener {
        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onInneractiveSuccessfulAdRequest: spot ready | requestId ->  ${adSpot.requestedSpotId} | localId ->  ${adSpot.localUniqueId}" }
            // The spot's localUniqueId is passed on as the load info.
            loadListener?.onLoaded(AdapterLoadInfo(adSpot.localUniqueId))
        }

        override fun onInneractiveFailedAdRequest(
            adSpot: InneractiveAdSpot,
            error: InneractiveErrorCode
        ) {
            XMediatorLogger.info(Category.fyber) { "onInneractiveFailedAdRequest: requestId ->  ${adSpot.requestedSpotId} | error ->  ${error.name}/${error.metricable.name}" }
            // Only the error code's name becomes the message; the metricable name goes only to the
            // log.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    message = error.name
                )
            )
        }
    }

    inner class FyberRewardListener : InneractiveFullScreenAdRewardedListener {
        override fun onAdRewarded(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdRewarded: requestId ->  ${adSpot.requestedSpotId} | localId ->  ${adSpot.localUniqueId}" }
            // Each SDK reward callback produces one onEarnReward, if a reward listener is set.
            rewardListener?.onEarnReward()
        }
    }

    inner class FyberPresentListener :
        InneractiveFullscreenAdEventsListenerWithImpressionData {

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdClicked: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onClicked()
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdDismissed: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onDismissed()
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot,
            error: InneractiveUnitController.AdDisplayError
        ) {
            XMediatorLogger.warning(Category.fyber) { "onAdEnteredErrorState: error ${error.message}/${error.localizedMessage}/${error.stackTrace}" }
            // Every display error is reported with the same code, -1; its message details appear
            // only in the log above.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(-1)
            )
        }

        override fun onAdImpression(adSpot: InneractiveAdSpot) {
            // Impressions are reported by the overload that receives ImpressionData
        }

        override fun onAdImpression(adSpot: InneractiveAdSpot, data: ImpressionData) {
            XMediatorLogger.debug(Category.fyber) { "onAdImpression: id ->  ${adSpot.requestedSpotId} | ImpressionData ->  $data" }
            // onShowed fires first and then onNetworkImpression, both driven by the single
            // impression callback that carries ImpressionData.
            showListener?.onShowed()
            showListener?.onNetworkImpression()
        }

        /**
         * Internal browser and external app transitions are only logged; nothing is forwarded to
         * showListener.
         */
        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdWillCloseInternalBrowser: id ->  ${adSpot.requestedSpotId}" }
        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdWillOpenExternalApp: id ->  ${adSpot.requestedSpotId}" }
        }
    }
}
