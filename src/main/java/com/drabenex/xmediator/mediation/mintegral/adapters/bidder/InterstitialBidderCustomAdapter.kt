/*
 * Adapts a Mintegral bidding interstitial handler to the mediation's full-screen adapter contract.
 * load builds a fresh handler from the load params, attaches one shared SDK callback object and
 * starts loading from the bid token. That callback object forwards resource load success or
 * failure to the load listener, and show, click, close and show failure to the show listener.
 * Listeners must be set before the matching SDK callbacks arrive, since a callback reaching a null
 * listener is only logged. isReady and show act on the handler from the latest load, and destroy
 * detaches the callback from it.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.bidder

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialWithCodeListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class InterstitialBidderCustomAdapter : FullScreenCustomAdapter {

    /**
     * Replaced on each load and null until the first one, so before then isReady returns false and
     * show does nothing.
     */
    private var interstitial: MBBidNewInterstitialHandler? = null
    private var showListener: AdapterShowListener? = null
    private var loadListener: LoadableListener? = null

    /**
     * One instance is shared by every handler that load creates; it reads the interstitial field,
     * so the creative and request ids it reports come from whichever handler was stored last.
     */
    private val listener = object : NewInterstitialWithCodeListener {
        override fun onLoadCampaignSuccess(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onLoadCampaignSuccess $mbridgeIds" }
        }

        override fun onResourceLoadSuccess(mbridgeIds: MBridgeIds) {
            XMediatorLogger.info(Category.mintegral) { "onResourceLoadSuccess creativeId ${interstitial?.creativeIdWithUnitId} requestId: ${interstitial?.requestId} for $mbridgeIds" }
            // The load listener hears of success only here, after the resources finish; campaign
            // success alone only logs.
            loadListener?.onLoaded(AdapterLoadInfo(interstitial?.creativeIdWithUnitId))
        }

        override fun onResourceLoadFailWithCode(
            mbridgeIds: MBridgeIds?,
            errorCode: Int,
            errorMessage: String?
        ) {
            XMediatorLogger.error(Category.mintegral) { "onVideoLoadFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // The SDK's code and message are passed through unchanged, and the message may be
            // null.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(code = errorCode, message = errorMessage)
            )
        }

        override fun onAdShow(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdShow $mbridgeIds" }
            showListener?.onShowed()
        }

        override fun onShowFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onShowFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // Only the error code reaches the show listener; the message goes only to the log.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(errorCode)
            )
        }

        override fun onAdClicked(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClicked $mbridgeIds" }
            showListener?.onClicked()
        }

        override fun onAdClose(mbridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClose $mbridgeIds | rewardInfo: $rewardInfo" }
            // Dismissal is reported only from this callback; onAdCloseWithNIReward just logs, so
            // reward info never reaches a listener.
            showListener?.onDismissed()
        }

        override fun onAdCloseWithNIReward(mbridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            XMediatorLogger.debug(Category.mintegral) { "onAdCloseWithNIReward $mbridgeIds" }
        }

        override fun onEndcardShow(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onEndcardShow $mbridgeIds" }
        }

        override fun onVideoComplete(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoComplete $mbridgeIds" }
        }
    }


    /**
     * Gives false when no handler has been created yet, and otherwise the handler's own bid
     * readiness.
     */
    override fun isReady(): Boolean = interstitial?.isBidReady ?: false

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialBidderCustomAdapter#load unitId: ${loadParams.unitId}" }
        val handler = MBBidNewInterstitialHandler(activity, loadParams.placementId, loadParams.unitId)
        // The callback is attached before loadFromBid so that load results fired during loading
        // have a receiver.
        handler.setRewardVideoListener(listener)
        handler.loadFromBid(loadParams.bidToken)
        interstitial = handler
    }

    override fun show() {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialBidderCustomAdapter#show" }
        interstitial?.showFromBid()
    }

    override fun destroy() {
        // Only the SDK callback is cleared; the handler reference and both listeners are kept, so
        // isReady still consults the old handler.
        interstitial?.setRewardVideoListener(null)
    }

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    /**
     * No reward events are produced by this adapter; the call goes straight to the
     * FullScreenCustomAdapter default.
     */
    override fun setRewardedListener(rewardListener: RewardListener?) {
        super.setRewardedListener(rewardListener)
    }
}
