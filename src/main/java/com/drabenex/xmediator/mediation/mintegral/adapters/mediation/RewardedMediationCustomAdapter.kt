/*
 * Wraps Mintegral's rewarded video handler so the mediation core can load, check, show and tear
 * down a rewarded ad. Each load builds a new MBRewardVideoHandler and attaches one shared callback
 * object to it. That object forwards SDK events to whichever load, show and reward listeners are
 * set when each event arrives. Set the listeners before calling load and show: an event that
 * arrives while its listener is null is logged and then dropped. The reward id saved in load
 * decides which show overload is used.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.mediation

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
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoWithCodeListener

class RewardedMediationCustomAdapter : FullScreenCustomAdapter {

    /**
     * Written on every load and read by show; a null or blank value means show is called without
     * an id.
     */
    private var rewardId: String? = null
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    private var rewardListener: RewardListener? = null
    private var rewarded: MBRewardVideoHandler? = null

    /**
     * One instance serves every handler this adapter creates, so callbacks read the listener
     * fields at event time rather than capturing them.
     */
    private val listener = object : RewardVideoWithCodeListener {
        override fun onVideoLoadFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onVideoLoadFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // The SDK code and message are both carried into RequestFailed.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode, message = errorMessage))
        }

        override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds) {
            XMediatorLogger.info(Category.mintegral) { "onVideoLoadSuccess creativeId ${rewarded?.creativeIdWithUnitId} requestId: ${rewarded?.requestId} for $mBridgeIds" }
            // The creative id is read from the current handler and is null if no handler exists.
            loadListener?.onLoaded(
                AdapterLoadInfo(rewarded?.creativeIdWithUnitId)
            )
        }

        override fun onShowFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onShowFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // Only the error code reaches the show listener; the message is only logged.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(errorCode)
            )
        }

        override fun onVideoAdClicked(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoAdClicked: $mBridgeIds" }
            showListener?.onClicked()
        }

        override fun onAdShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdShow: $mBridgeIds" }
            showListener?.onShowed()
        }

        // Completion is only logged; the reward is decided in onAdClose from isCompleteView.
        override fun onVideoComplete(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoComplete: $mBridgeIds" }
        }

        override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClose: $mBridgeIds | $rewardInfo" }
            // The reward is reported before onDismissed, so listeners see the reward first; an
            // incomplete view only dismisses.
            if (rewardInfo.isCompleteView) {
                rewardListener?.onEarnReward()
            }
            showListener?.onDismissed()
        }

        // Only logged; the load listener is told of success by onVideoLoadSuccess instead.
        override fun onLoadSuccess(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onLoadSuccess: $mBridgeIds" }
        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onEndcardShow: $mBridgeIds" }
        }
    }

    /**
     * Returns false until load has created a handler.
     */
    override fun isReady(): Boolean = rewarded?.isReady() ?: false

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(Category.mintegral) { "RewardedMediationCustomAdapter#load: $loadParams" }
        rewardId = loadParams.rewardId
        // The listener is attached before load() is called, so the handler's load callbacks have a
        // receiver.
        rewarded = MBRewardVideoHandler(activity, loadParams.placementId, loadParams.unitId).also {
            it.setRewardVideoListener(listener)
            it.load()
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

    override fun show() {
        XMediatorLogger.debug(Category.mintegral) { "RewardedMediationCustomAdapter#show: $rewardId" }
        // The local copy lets the compiler smart-cast it to a non-null String after the blank
        // check; for example, null or "" calls show(), and any non-blank id calls show(rewardId).
        val rewardId = rewardId
        if (rewardId.isNullOrBlank()) {
            rewarded?.show()
        } else {
            rewarded?.show(rewardId)
        }
    }

    override fun destroy() {
        XMediatorLogger.debug(Category.mintegral) { "RewardedMediationCustomAdapter#destroy: $rewardId" }
        // Only the callbacks are detached; the handler reference is kept, so isReady still queries
        // it afterward.
        rewarded?.setRewardVideoListener(null)
    }

}
