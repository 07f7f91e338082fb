/*
 * Shows Mintegral banner ads through the mediation BannerAdapter interface. load builds an
 * MBBannerView on the weakly held activity, sizes it with bannerSize.toAdSize(), attaches one
 * shared listener, then loads from the bid token or with a plain request. The listener turns SDK
 * callbacks into loadListener and showListener calls, so both must be set before load to receive
 * events. view exposes the banner to the host, and destroy releases it.
 */
package com.drabenex.xmediator.mediation.mintegral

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
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.out.BannerAdWithCodeListener
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import java.lang.ref.WeakReference

internal class MintegralBannerAdapter(
    private val loadParams: MintegralLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val bannerSize: BannerSize
) : BannerAdapter {

    override var networkImpressionAware: Boolean = true

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    /**
     * Assigned only at the end of load, after the request has started. The listener reads creative
     * and request ids from it, and destroy releases it.
     */
    private var mbBannerView: MBBannerView? = null

    override var view: View? = null

    /**
     * Before any load the view is null, so this only logs. The view and listener fields keep their
     * values afterwards.
     */
    override fun destroy() {
        XMediatorLogger.debug(Category.mintegral) { "destroy" }
        mbBannerView?.release()
    }

    override fun load() {
        XMediatorLogger.debug(Category.mintegral) { "load" }

        val activity = activityWeakReference.get()
        // The activity is held weakly. Once it has been collected, the load fails at once with no
        // code and the MISSING_ACTIVITY message, and no banner is created.
        if (activity == null) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    null,
                    "MISSING_ACTIVITY"
                )
            )
            return
        }

        val adView = MBBannerView(activity)

        // Published before init and loading, so the host already holds the banner view when load
        // callbacks arrive.
        view = adView

        adView.init(
            bannerSize.toAdSize(),
            loadParams.placementId,
            loadParams.unitId
        )

        // Attached before either load call, so no load callback is missed.
        adView.setBannerAdListener(adListener)

        // A non-null bid token loads that bid's ad; a null token falls through to a plain
        // waterfall request.
        loadParams.bidToken?.let {
            XMediatorLogger.debug(Category.mintegral) { "load from bid" }
            adView.loadFromBid(it)
        } ?: run {
            XMediatorLogger.debug(Category.mintegral) { "load without bid" }
            adView.load()
        }

        mbBannerView = adView
    }

    /**
     * Only load success and failure go to loadListener; full-screen open, click and impression go
     * to showListener. Closing, full-screen closing and leaving the app are only logged.
     */
    private val adListener = object : BannerAdWithCodeListener {
        override fun onLoadSuccessed(mBridgeIds: MBridgeIds?) {
            XMediatorLogger.info(Category.mintegral) {
                "onLoadSuccessed creativeId ${mbBannerView?.creativeIdWithUnitId} " +
                        "requestId: ${mbBannerView?.requestId} for $mBridgeIds"
            }
            // The creative id is null if the SDK reports success while mbBannerView is still
            // unset.
            loadListener?.onLoaded(
                AdapterLoadInfo(
                    mbBannerView?.creativeIdWithUnitId
                )
            )
        }

        override fun onLoadFailedWithCode(mBridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onLoadFailedWithCode for $mBridgeIds errorCode: $errorCode errorMessage: $errorMessage" }

            // The SDK error code and message are passed on unchanged, so callers see Mintegral's
            // own codes.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    code = errorCode,
                    message = errorMessage
                )
            )
        }

        override fun onCloseBanner(mBridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onCloseBanner for $mBridgeIds" }
        }

        override fun showFullScreen(mBridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "showFullScreen for $mBridgeIds" }
            // Opening the ad's full-screen view is the only event reported as onShowed.
            showListener?.onShowed()
        }

        override fun closeFullScreen(mBridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "closeFullScreen for $mBridgeIds" }
        }

        override fun onLeaveApp(mBridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onLeaveApp for $mBridgeIds" }
        }

        override fun onClick(mBridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onClick for $mBridgeIds" }
            showListener?.onClicked()
        }

        override fun onLogImpression(mBridgeIds: MBridgeIds?) {
            XMediatorLogger.info(Category.mintegral) { "onLogImpression for $mBridgeIds" }
            // Pairs with networkImpressionAware = true: impressions are counted when the SDK logs
            // them, not when the view is attached.
            showListener?.onNetworkImpression()
        }
    }
}
