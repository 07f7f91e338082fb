/*
 * Wraps a Vungle SDK rewarded ad behind the mediation RewardedAdapter contract. onLoad builds a
 * RewardedAd with the chosen context and placement id, attaches one shared listener and starts
 * loading with the ad markup. From then on the SDK's callbacks are passed to the base class's
 * load, show and reward listeners. isReady and onShowed act on the ad held in rewardedAd, so they
 * have no effect before onLoad or after onDestroy, which detaches the listener and drops the ad.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

internal class VungleRewardedAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val application: Application,
    private val loadParams: VungleLoadParams,
) : RewardedAdapter() {

    /**
     * Null before onLoad and after onDestroy, in which case isReady returns false and onShowed
     * does nothing.
     */
    private var rewardedAd: RewardedAd? = null

    override fun onLoad() {
        val newRewardedAd = RewardedAd(provideContext(), loadParams.placementId)
        // The listener is set before load is called so that the load result is delivered to it.
        newRewardedAd.adListener = rewardedListener
        newRewardedAd.load(loadParams.adMarkup)
        rewardedAd = newRewardedAd
    }

    override fun onDestroy() {
        // Detaching the listener keeps later SDK callbacks from reaching the mediation listeners
        // after destroy.
        rewardedAd?.adListener = null
        rewardedAd = null
    }

    override fun isReady(): Boolean = rewardedAd?.canPlayAd() ?: false

    // Falls back to the application context when the activity is gone
    private fun provideContext(): Context {
        // When this flag is set, the activity is ignored even if it is still alive.
        return if (loadParams.useApplicationContextForFullscreen) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded: using application context for fullscreen" }
            application
        } else {
            activityWeakReference.get() ?: application
        }
    }

    override fun onShowed(activity: Activity) {
        // The activity argument is unused; the ad plays with the context it was built with in
        // onLoad.
        rewardedAd?.play()
    }

    /**
     * One listener object turns Vungle callbacks into mediation events: onAdStart becomes onShowed
     * and onAdEnd becomes onDismissed.
     */
    private val rewardedListener = object : RewardedAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Rewarded.Loaded for: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}" }
            loadListener?.onLoaded(AdapterLoadInfo(baseAd.creativeId))
        }

        override fun onAdStart(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded.OnShowed for: ${baseAd.placementId}" }
            showListener?.onShowed()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded.OnDismissed for: ${baseAd.placementId}" }
            showListener?.onDismissed()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            // Leaving the application is only logged; no mediation listener is notified.
            XMediatorLogger.debug(Category.vungle) { "Rewarded.OnLeftApplication for: ${baseAd.placementId}" }
        }

        override fun onAdClicked(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Rewarded.OnClicked for: ${baseAd.placementId}" }
            showListener?.onClicked()
        }

        override fun onAdRewarded(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Rewarded.OnAdRewarded for: ${baseAd.placementId}" }
            rewardListener?.onEarnReward()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) { "Rewarded.LoadOnError: Code ${adError.code}, ${adError.loggableReason?.name} - ${adError.errorMessage}" }
            // Passes the error's code, the name of its loggable reason (null when there is none)
            // and its message.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(adError.code, adError.loggableReason?.name, adError.errorMessage))
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.warning(Category.vungle) { "Rewarded.ShowOnError: Code ${adError.code}, ${adError.loggableReason?.name} - ${adError.errorMessage}" }
            // Unlike the load failure, the error message is only logged and is not included in the
            // show error.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(adError.code, adError.loggableReason?.name))
        }

        override fun onAdImpression(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Rewarded.OnNetworkImpression for: ${baseAd.placementId}" }
            showListener?.onNetworkImpression()
        }
    }
}
