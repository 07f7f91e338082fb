/*
 * Adapts a bid-based Mintegral rewarded video handler to the mediator's FullScreenCustomAdapter
 * contract. load builds a fresh handler from the placement and unit ids, attaches one shared
 * callback object, and loads it with the bid token. That callback object turns SDK events into
 * calls on the load, show and reward listeners that the mediator stores through the setters.
 * Listeners are held in nullable fields, so any event that arrives while the matching listener is
 * unset is only logged. isReady and show act on the handler created by load, so they do nothing
 * useful before load has run.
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
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoWithCodeListener

class RewardedBidderCustomAdapter : FullScreenCustomAdapter {

    /**
     * Null until the first load call, so until then isReady returns false and show does nothing.
     */
    private var rewarded: MBBidRewardVideoHandler? = null
    /**
     * Optional reward id from the load params, which show forwards to the SDK only when it holds
     * non-blank text.
     */
    private var rewardId: String? = null
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    private var rewardListener: RewardListener? = null

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(category = Category.mintegral) { "RewardedBidderCustomAdapter#load: $loadParams" }
        rewardId = loadParams.rewardId
        // The listener is attached before loadFromBid so that callbacks fired during loading reach
        // it.
        rewarded = MBBidRewardVideoHandler(activity, loadParams.placementId, loadParams.unitId).apply {
            setRewardVideoListener(listener)
            loadFromBid(loadParams.bidToken)
        }
    }

    /**
     * Property initializers run during construction, so this object already exists by the time
     * load passes it to the handler.
     */
    private val listener = object : RewardVideoWithCodeListener {
        // Only logs the event, because the load listener is told of success in onVideoLoadSuccess.
        override fun onLoadSuccess(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(category = Category.mintegral) { "onLoadSuccess mbridgeIds: $mbridgeIds" }
        }

        override fun onVideoLoadSuccess(mbridgeIds: MBridgeIds) {
            XMediatorLogger.info(category = Category.mintegral) { "onVideoLoadSuccess creativeId ${rewarded?.creativeIdWithUnitId} requestId: ${rewarded?.requestId} for $mbridgeIds" }
            // Passes the creative id read from the handler, which is null if no handler exists.
            loadListener?.onLoaded(AdapterLoadInfo(rewarded?.creativeIdWithUnitId))
        }

        override fun onVideoLoadFailWithCode(mbridgeIds: MBridgeIds?, code: Int, message: String?) {
            XMediatorLogger.error(category = Category.mintegral) { "onVideoLoadFail with code: $code errorMessage: $message for mbridgeIds: $mbridgeIds" }
            // The SDK's error code and message are both passed on to the load listener.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(code, message = message))
        }

        override fun onAdShow(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(category = Category.mintegral) { "onAdShow mbridgeIds: $mbridgeIds" }
            showListener?.onShowed()
        }

        override fun onVideoAdClicked(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(category = Category.mintegral) { "onVideoAdClicked mbridgeIds: $mbridgeIds" }
            showListener?.onClicked()
        }

        // Any reward is granted before the dismissal is reported. If the user closes early,
        // isCompleteView is false and only onDismissed fires.
        override fun onAdClose(mbridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
            XMediatorLogger.debug(category = Category.mintegral) { "onAdClose mbridgeIds: $mbridgeIds rewardInfo: $rewardInfo" }
            if (rewardInfo.isCompleteView) {
                rewardListener?.onEarnReward()
            }
            showListener?.onDismissed()
        }

        override fun onShowFailWithCode(mbridgeIds: MBridgeIds?, code: Int, message: String?) {
            XMediatorLogger.error(category = Category.mintegral) { "onShowFail with code: $code errorMessage: $message for mbridgeIds: $mbridgeIds" }
            // Only the code is forwarded, and the message appears only in the log.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(code))
        }

        override fun onVideoComplete(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(category = Category.mintegral) { "onVideoComplete mbridgeIds: $mbridgeIds" }
        }

        override fun onEndcardShow(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(category = Category.mintegral) { "onEndcardShow mbridgeIds: $mbridgeIds" }
        }
    }

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    override fun setRewardedListener(rewardListener: RewardListener?) {
        this.rewardListener = rewardListener
    }

    override fun isReady(): Boolean = rewarded?.isBidReady ?: false

    override fun show() {
        XMediatorLogger.debug(category = Category.mintegral) { "RewardedBidderCustomAdapter#show" }
        // isNullOrBlank treats null, "" and whitespace-only ids alike and selects the overload
        // without an id.
        if (rewardId.isNullOrBlank()) {
            rewarded?.showFromBid()
        } else {
            rewarded?.showFromBid(rewardId)
        }
    }

    override fun destroy() {
        XMediatorLogger.debug(category = Category.mintegral) { "RewardedBidderCustomAdapter#destroy" }
        // Detaching the listener stops later SDK events from reaching the stored listeners, while
        // the handler reference itself stays in place.
        rewarded?.setRewardVideoListener(null)
    }
}
