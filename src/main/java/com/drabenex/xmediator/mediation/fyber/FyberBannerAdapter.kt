/*
 * Adapts a Fyber (Inneractive SDK) banner to the mediation's BannerAdapter contract. load creates
 * an ad spot, attaches a view unit controller to it, exposes an empty LinearLayout as the banner
 * view, and then requests an ad for the configured spot id. FyberLoadListener turns the request
 * outcome into onLoaded or onFailedToLoad on loadListener. On success it installs
 * FyberAdViewEventsListener and binds the controller into that container. The events listener
 * forwards impression, click, show, error and dismiss events to showListener, and destroy releases
 * the SDK objects and clears the view.
 */
package com.drabenex.xmediator.mediation.fyber

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController

class FyberBannerAdapter(
    private val fyberLoadParams: FyberLoadParams,
    private val applicationContext: Context
) :
    BannerAdapter {

    override var view: View? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * True because this adapter reports impressions itself, through onNetworkImpression in the
     * ImpressionData callback.
     */
    override var networkImpressionAware: Boolean = true

    /**
     * Both are null until load runs; destroy calls destroy on them but does not reset these
     * references.
     */
    private var spot: InneractiveAdSpot? = null
    private var controller: InneractiveAdViewUnitController? = null

    override fun load() {
        XMediatorLogger.debug(category = Category.fyber) {
            "call onLoad: spotId -> ${fyberLoadParams.spotId}"
        }
        // Order matters here. The spot must exist before createController, which attaches to it
        // through a safe call, or the controller is never registered. The view must be set before
        // the request, because the success callback binds the controller into it.
        createSpot()
        createController()
        view = getViewGroup()
        performAdRequest()
    }

    override fun destroy() {
        XMediatorLogger.debug(category = Category.fyber) {
            "call onDestroy: spotId -> ${fyberLoadParams.spotId}"
        }
        // The safe calls make destroy do nothing for the SDK objects if load was never called.
        spot?.destroy()
        controller?.destroy()
        view = null
    }

    private fun createSpot() {
        spot = InneractiveAdSpotManager.get().createSpot()
    }

    private fun createController() {
        // Keeps the controller reference for bindView and destroy while also registering it as a
        // unit controller of the spot.
        controller = InneractiveAdViewUnitController().also { adController ->
            spot?.addUnitController(adController)
        }
    }

    private fun getViewGroup(): LinearLayout {
        return LinearLayout(applicationContext).apply {
            // Full parent width with content height, so the banner spans the host container and
            // its height follows the rendered ad.
            layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * The request listener is set before requestAd so the outcome is delivered to this adapter.
     * Nothing is requested when spot is null.
     */
    private fun performAdRequest(): InneractiveAdSpot? = spot?.apply {
        setRequestListener(FyberLoadListener())
        requestAd(buildAdRequest())
    }

    private fun buildAdRequest(): InneractiveAdRequest {
        return InneractiveAdRequest(fyberLoadParams.spotId)
    }

    inner class FyberLoadListener : InneractiveAdSpot.RequestListener {

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            // The events listener goes on the controller the SDK selected for this response, so
            // later impressions and clicks reach showListener.
            spot?.selectedUnitController?.setEventsListener(FyberAdViewEventsListener())
            // Compared with true so that a null spot counts as not ready and takes the failure
            // branch.
            if (spot?.isReady == true) {
                XMediatorLogger.debug(category = Category.fyber) {
                    "onInneractiveSuccessfulAdRequest: spot ready | requestId ->  ${adSpot.requestedSpotId} | localId ->  ${adSpot.localUniqueId}"
                }
                // onLoaded fires before bindView, so at that moment the exposed container does not
                // yet hold the ad.
                loadListener?.onLoaded(
                    AdapterLoadInfo(
                        adSpot.localUniqueId
                    )
                )
                // view is the LinearLayout assigned in load, so the cast matches the container
                // created there.
                controller?.bindView(view as ViewGroup)
            } else {
                XMediatorLogger.debug(category = Category.fyber) {
                    "SPOT_NOT_READY"
                }
                // A successful request whose spot is not ready is reported as a failed request
                // with a fixed reason.
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        reason = "SPOT_NOT_READY"
                    )
                )
            }
        }

        override fun onInneractiveFailedAdRequest(
            adSpot: InneractiveAdSpot,
            error: InneractiveErrorCode
        ) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onInneractiveFailedAdRequest: " +
                    "requestId ->  ${adSpot.requestedSpotId} | error ->  ${error.name}/${error.metricable.name}"
            }
            // The reason is the error code's enum name. The metric name appears only in the log.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    reason = error.name
                )
            )
        }
    }

    inner class FyberAdViewEventsListener : InneractiveAdViewEventsListenerWithImpressionData {
        /**
         * Left empty: the impression is forwarded only from the overload below that receives
         * ImpressionData.
         */
        override fun onAdImpression(adSpot: InneractiveAdSpot) {}

        override fun onAdImpression(adSpot: InneractiveAdSpot, data: ImpressionData) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onAdImpression: id ->  ${adSpot.requestedSpotId} | ImpressionData ->  $data"
            }
            showListener?.onNetworkImpression()
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onAdClicked: id ->  ${adSpot.requestedSpotId}"
            }
            showListener?.onClicked()
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onAdWillCloseInternalBrowser: id ->  ${adSpot.requestedSpotId}"
            }
        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onAdWillOpenExternalApp: id ->  ${adSpot.requestedSpotId}"
            }
            // Both opening an external app and expanding report onShowed, so one loaded banner can
            // report it more than once.
            showListener?.onShowed()
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot?,
            error: InneractiveUnitController.AdDisplayError
        ) {
            XMediatorLogger.warning(category = Category.fyber) {
                "onAdEnteredErrorState: error ${error.message}"
            }

            // The SDK error message is only logged. The show error passed on carries no details
            // from it.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed())
        }

        override fun onAdExpanded(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onAdExpanded: id ->  ${adSpot.requestedSpotId}"
            }
            showListener?.onShowed()
        }

        override fun onAdResized(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onAdResized: id ->  ${adSpot.requestedSpotId}"
            }
        }

        override fun onAdCollapsed(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(category = Category.fyber) {
                "onAdCollapsed: id ->  ${adSpot.requestedSpotId}"
            }
            // Collapsing after an expansion is the only event here that reports a dismissal.
            showListener?.onDismissed()
        }
    }
}
