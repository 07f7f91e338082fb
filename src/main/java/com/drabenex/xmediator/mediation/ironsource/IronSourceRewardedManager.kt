/*
 * Runs ironSource demand-only rewarded videos. The adapter checks that its activity is alive,
 * registers with the manager under its instance id, and asks the SDK to load. Callbacks keyed by
 * instance id are forwarded to that adapter's load, show and reward listeners. ready is set by the
 * manager when a load succeeds and cleared by the adapter when it shows.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's one demand-only rewarded listener: each callback goes to the adapter that loaded that
 * instance.
 */
internal object IronSourceRewardedManager : ISDemandOnlyRewardedVideoListener {
    /**
     * Keyed by instance id; a second load of the same instance replaces the first adapter, which
     * then hears nothing more.
     */
    private val adapters = ConcurrentHashMap<String, IronSourceDemandOnlyRewardedAdapter>()

    fun load(activity: Activity, adapter: IronSourceDemandOnlyRewardedAdapter, loadParams: IronSourceLoadParams) {
        // Registered before the load call, so an immediate callback already finds the adapter.
        adapters[loadParams.instanceId] = adapter
        IronSource.loadISDemandOnlyRewardedVideo(activity, loadParams.instanceId, loadParams.payload)
    }

    fun remove(instanceId: String, adapter: IronSourceDemandOnlyRewardedAdapter) {
        // Removes the entry only while it still maps to this adapter, which protects a newer
        // adapter loaded under the same id.
        adapters.remove(instanceId, adapter)
    }

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        // ready becomes true before onLoaded runs, so the listener can show at once; ids with no
        // adapter are ignored.
        adapters[instanceId]?.apply { ready = true }?.loadListener?.onLoaded()
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
        // The SDK error's code and message pass into RequestFailed unchanged.
        adapters[instanceId]?.loadListener?.onFailedToLoad(
            AdapterLoadError.RequestFailed(error.errorCode, message = error.errorMessage)
        )
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        adapters[instanceId]?.showListener?.onShowed()
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
        adapters[instanceId]?.showListener?.onClicked()
    }

    /**
     * The reward goes to rewardListener, not showListener, so an adapter without a reward listener
     * loses it.
     */
    override fun onRewardedVideoAdRewarded(instanceId: String) {
        adapters[instanceId]?.rewardListener?.onEarnReward()
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        // Dismissal leaves the mapping in place until onDestroy.
        adapters[instanceId]?.showListener?.onDismissed()
    }
}

/** A rewarded ad on the demand-only path: loads and shows its instance through the SDK's static calls. */
internal class IronSourceDemandOnlyRewardedAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams,
) : RewardedAdapter() {
    var ready = false

    override fun isReady(): Boolean = ready

    override fun onLoad() {
        val activity = activityWeakReference.get()
        // With the activity gone, the load fails immediately and the manager is never involved.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
            return
        }
        IronSourceRewardedManager.load(activity, this, loadParams)
    }

    override fun onShowed(activity: Activity) {
        // Cleared before showing, so the same loaded video does not report ready twice.
        ready = false
        IronSource.showISDemandOnlyRewardedVideo(loadParams.instanceId)
    }

    override fun onDestroy() = IronSourceRewardedManager.remove(loadParams.instanceId, this)
}
