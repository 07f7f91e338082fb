/*
 * Runs ironSource demand-only interstitials. The adapter checks that its activity is still alive,
 * registers with the manager under its instance id, and asks the SDK to load. Callbacks carry only
 * the instance id; they are looked up in the manager's map and forwarded to that adapter's load
 * and show listeners. The ready flag is set by the manager on load and cleared by the adapter on
 * show.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's one demand-only interstitial listener: each callback goes to the adapter that loaded
 * that instance.
 */
internal object IronSourceInterstitialManager : ISDemandOnlyInterstitialListener {
    /**
     * One adapter per instance id: loading an instance that is already mapped replaces the earlier
     * adapter, which then gets no further callbacks.
     */
    private val adapters = ConcurrentHashMap<String, IronSourceDemandOnlyInterstitialAdapter>()

    fun load(activity: Activity, adapter: IronSourceDemandOnlyInterstitialAdapter, loadParams: IronSourceLoadParams) {
        // The adapter is mapped before the SDK load call, so a callback that arrives right away
        // already finds it.
        adapters[loadParams.instanceId] = adapter
        IronSource.loadISDemandOnlyInterstitial(activity, loadParams.instanceId, loadParams.payload)
    }

    fun remove(instanceId: String, adapter: IronSourceDemandOnlyInterstitialAdapter) {
        // The two-argument remove deletes the entry only if it still holds this adapter, so a
        // destroyed adapter cannot unmap a newer one that reloaded the same instance.
        adapters.remove(instanceId, adapter)
    }

    override fun onInterstitialAdReady(instanceId: String) {
        // Callbacks for unmapped ids are dropped; ready is set before onLoaded, so the listener
        // already sees isReady() as true.
        adapters[instanceId]?.apply { ready = true }?.loadListener?.onLoaded()
    }

    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
        // The SDK's code and message carry into RequestFailed; ready is left unchanged.
        adapters[instanceId]?.loadListener?.onFailedToLoad(
            AdapterLoadError.RequestFailed(error.errorCode, message = error.errorMessage)
        )
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        adapters[instanceId]?.showListener?.onShowed()
    }

    override fun onInterstitialAdClicked(instanceId: String) {
        adapters[instanceId]?.showListener?.onClicked()
    }

    /**
     * Closing does not unmap the adapter; only onDestroy does.
     */
    override fun onInterstitialAdClosed(instanceId: String) {
        adapters[instanceId]?.showListener?.onDismissed()
    }
}

/** An interstitial on the demand-only path: loads and shows its instance through the SDK's static calls. */
internal class IronSourceDemandOnlyInterstitialAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams,
) : InterstitialAdapter() {
    var ready = false

    override fun isReady(): Boolean = ready

    override fun onLoad() {
        val activity = activityWeakReference.get()
        // A collected activity fails the load at once, without registering with the manager or
        // calling the SDK.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
            return
        }
        IronSourceInterstitialManager.load(activity, this, loadParams)
    }

    override fun onShowed(activity: Activity) {
        // ready is cleared before the show call, so isReady() stays false even if the show fails;
        // only a new successful load sets it again.
        ready = false
        IronSource.showISDemandOnlyInterstitial(loadParams.instanceId)
    }

    override fun onDestroy() = IronSourceInterstitialManager.remove(loadParams.instanceId, this)
}
