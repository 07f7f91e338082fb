/*
 * Adapts a Mintegral interstitial handler to the mediator's FullScreenCustomAdapter contract. load
 * builds the handler from the params' placement and unit ids, attaches one shared callback object
 * and starts the request. The callbacks then turn SDK events into calls on the load and show
 * listeners stored in this adapter. Those listeners are read only when an event arrives, so they
 * need to be set before load or show, or the event is dropped. show and isReady act on the handler
 * from the latest load, and before any load they do nothing or report false.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.mediation

import android.app.Activity

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialWithCodeListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

class InterstitialMediationCustomAdapter : FullScreenCustomAdapter {

    /**
     * Handler from the most recent load; null until load runs, which makes show a no-op and
     * isReady false.
     */
    private var interstitial: MBNewInterstitialHandler? = null
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialMediationCustomAdapter#load unitId: ${loadParams.unitId}" }
        // Each call builds a new handler and replaces the previous reference. The listener is
        // attached before load() so that load results reach interstitialListener.
        interstitial = MBNewInterstitialHandler(
            activity,
            loadParams.placementId,
            loadParams.unitId
        ).also {
            it.setInterstitialVideoListener(interstitialListener)
            it.load()
        }
    }

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    override fun show() {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialMediationCustomAdapter#show" }
        interstitial?.show()
    }

    override fun isReady(): Boolean = interstitial?.isReady ?: false

    override fun destroy() {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialMediationCustomAdapter#destroy" }
        // Only detaches the callback object. The handler reference stays, so isReady and show can
        // still reach it afterwards.
        interstitial?.setInterstitialVideoListener(null)
    }

    /**
     * Initialized when the adapter is constructed, so it exists before load can pass it to a
     * handler. It reads loadListener and showListener at event time, so a listener replaced after
     * load still gets later events.
     */
    private val interstitialListener = object : NewInterstitialWithCodeListener {
        override fun onShowFailWithCode(
            mbridgeIds: MBridgeIds?,
            errorCode: Int,
            errorMessage: String?
        ) {
            XMediatorLogger.error(Category.mintegral) { "onShowFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // Only the numeric SDK code goes into the show error; the message is logged, not
            // forwarded.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorCode))
        }

        override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds) {
            // Campaign success is only logged. The mediator is told the ad loaded only once
            // resources finish loading.
            XMediatorLogger.debug(Category.mintegral) { "onLoadCampaignSuccess mBridgeIds: $mBridgeIds" }
        }

        override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds) {
            XMediatorLogger.info(Category.mintegral) { "onResourceLoadSuccess creativeId ${interstitial?.creativeIdWithUnitId} requestId: ${interstitial?.requestId} for $mBridgeIds" }
            // The creative id comes from the current handler field and may be null, which
            // AdapterLoadInfo receives as is.
            loadListener?.onLoaded(AdapterLoadInfo(interstitial?.creativeIdWithUnitId))
        }

        override fun onResourceLoadFailWithCode(
            mbridgeIds: MBridgeIds?,
            errorCode: Int,
            errorMessage: String?
        ) {
            XMediatorLogger.error(Category.mintegral) {
                "onVideoLoadFail with code: $errorCode " +
                        "errorMessage: $errorMessage " +
                        "for mbridgeIds: $mbridgeIds"
            }
            // The SDK's error code and message become a RequestFailed load error.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorCode,
                    message = errorMessage
                )
            )
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoComplete mBridgeIds: $mBridgeIds" }
        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onEndcardShow mBridgeIds: $mBridgeIds" }
        }

        override fun onAdShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdShow mBridgeIds: $mBridgeIds" }
            showListener?.onShowed()
        }

        override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClose mBridgeIds: $mBridgeIds | rewardInfo: $rewardInfo" }
            // Dismissal is reported only from onAdClose; the NI reward close variant below just
            // logs.
            showListener?.onDismissed()
        }

        override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo) {
            XMediatorLogger.debug(Category.mintegral) { "onAdCloseWithNIReward mBridgeIds: $mBridgeIds | rewardInfo: $rewardInfo" }
        }

        override fun onAdClicked(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClicked mBridgeIds: $mBridgeIds" }
            showListener?.onClicked()
        }
    }
}
