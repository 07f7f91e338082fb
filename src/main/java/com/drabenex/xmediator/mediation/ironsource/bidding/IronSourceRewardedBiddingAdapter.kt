/*
 * Adapts the ironSource rewarded bidding API to the mediation core's RewardedAdapter contract.
 * onLoad checks that an activity is still alive and that a bid payload exists. It then asks
 * RewardedAdLoader for an ad built from the instance id and payload, and the single Listener
 * receives both the load outcome and the later ad events. A loaded ad is kept in rewardedAd, which
 * isReady, onShowed and onDestroy read, so onShowed does nothing until a load has succeeded. Show,
 * click, dismiss and reward events go to whichever of showListener and rewardListener is set at
 * that moment.
 */
package com.drabenex.xmediator.mediation.ironsource.bidding

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.IronSourceLoadParams
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.ironsourceads.rewarded.RewardedAdListener
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader
import com.unity3d.ironsourceads.rewarded.RewardedAdLoaderListener
import com.unity3d.ironsourceads.rewarded.RewardedAdRequest
import java.lang.ref.WeakReference

internal class IronSourceRewardedBiddingAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams
) : RewardedAdapter() {

    /**
     * Set only by the successful load callback and cleared by onDestroy, so null means either not
     * yet loaded or destroyed.
     */
    private var rewardedAd: RewardedAd? = null

    private val listener = Listener()

    override var loadListener: LoadableListener? = null

    override var showListener: AdapterShowListener? = null

    /**
     * Returns false when nothing has loaded, otherwise defers to the SDK ad's own readiness.
     */
    override fun isReady(): Boolean = rewardedAd?.isReadyToShow() ?: false

    override fun onDestroy() {
        // Detaching the listener first keeps late ad callbacks from reaching the listeners of a
        // destroyed adapter.
        rewardedAd?.setListener(null)
        rewardedAd = null
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.ironSource) { "onLoad" }

        // The activity is only checked here and is not passed to the request, so a collected
        // activity fails fast with MISSING_ACTIVITY.
        if (activityWeakReference.get() == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(null, "MISSING_ACTIVITY"))
            return
        }

        // A bidding request needs the payload, so without it no load is attempted.
        if (loadParams.payload == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(null, "MISSING_PAYLOAD"))
            return
        }

        // The result arrives asynchronously, through listener's onRewardedAdLoaded or
        // onRewardedAdLoadFailed.
        RewardedAdLoader.loadAd(
            RewardedAdRequest.Builder(loadParams.instanceId, loadParams.payload).build(),
            listener
        )
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.ironSource) { "onShowed" }
        // The loaded ad gets the listener only here, just before show, so without this step no
        // show, click, dismiss or reward events would be forwarded.
        rewardedAd?.setListener(listener)
        rewardedAd?.show(activity)
    }

    private inner class Listener :
        RewardedAdLoaderListener,
        RewardedAdListener {

        override fun onRewardedAdClicked(rewardedAd: RewardedAd) {
            XMediatorLogger.debug(Category.ironSource) { "onRewardedAdClicked: ${rewardedAd.adInfo}" }
            showListener?.onClicked()
        }

        override fun onRewardedAdDismissed(rewardedAd: RewardedAd) {
            XMediatorLogger.debug(Category.ironSource) { "onRewardedAdDismissed: ${rewardedAd.adInfo}" }
            showListener?.onDismissed()
        }

        override fun onRewardedAdFailedToShow(rewardedAd: RewardedAd, error: IronSourceError) {
            XMediatorLogger.warning(Category.ironSource) { "onRewardedAdFailedToShow: rewardedAd=${rewardedAd.adInfo}, $error" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(error.errorCode, error.errorMessage))
        }

        override fun onRewardedAdLoadFailed(error: IronSourceError) {
            XMediatorLogger.info(Category.ironSource) { "onRewardedAdLoadFailed: $error" }
            // Unlike the local checks in onLoad, this failure carries the SDK's error code and
            // message.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(error.errorCode, null, error.errorMessage))
        }

        override fun onRewardedAdLoaded(rewardedAd: RewardedAd) {
            XMediatorLogger.info(Category.ironSource) { "onRewardedAdLoaded: ${rewardedAd.adInfo}" }

            // The qualified name is needed because the parameter shadows the field, and storing it
            // before onLoaded lets isReady return true inside that callback.
            this@IronSourceRewardedBiddingAdapter.rewardedAd = rewardedAd
            loadListener?.onLoaded(AdapterLoadInfo(rewardedAd.adInfo.adId))
        }

        override fun onRewardedAdShown(rewardedAd: RewardedAd) {
            XMediatorLogger.debug(Category.ironSource) { "onRewardedAdShown: ${rewardedAd.adInfo}" }
            showListener?.onShowed()
        }

        override fun onUserEarnedReward(rewardedAd: RewardedAd) {
            XMediatorLogger.info(Category.ironSource) { "onUserEarnedReward: ${rewardedAd.adInfo}" }
            rewardListener?.onEarnReward()
        }
    }
}
