/*
 * Wraps a FullScreenCustomAdapter as the core's RewardedAdapter, and serves both interstitial and
 * rewarded ads. Each listener setter stores the listener in the base class and forwards it to the
 * custom adapter, so the custom adapter reports events straight to the core. Loading, showing,
 * readiness and destroy are all delegated to the custom adapter. The only logic added here is the
 * activity check before a load.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import java.lang.ref.WeakReference

/**
 * The core's interstitial or rewarded ad, played by a [FullScreenCustomAdapter]; an interstitial's
 * custom adapter has no reward to give.
 */
internal class MintegralFullScreenAdapter(
    private val customAdapter: FullScreenCustomAdapter,
    private val loadParams: MintegralLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
) : RewardedAdapter() {
    override var loadListener: LoadableListener?
        get() = super.loadListener
        set(value) { super.loadListener = value; customAdapter.setLoadListener(value) }
    override var showListener: AdapterShowListener?
        get() = super.showListener
        set(value) { super.showListener = value; customAdapter.setShowListener(value) }
    override var rewardListener: RewardListener?
        get() = super.rewardListener
        set(value) { super.rewardListener = value; customAdapter.setRewardedListener(value) }

    override fun isReady(): Boolean = customAdapter.isReady()

    override fun onLoad() {
        val activity = activityWeakReference.get()
        // The activity is held weakly. Once it is gone, the load fails at once with
        // MISSING_ACTIVITY and never reaches the custom adapter.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "MISSING_ACTIVITY"))
            return
        }
        customAdapter.load(activity, loadParams)
    }

    /**
     * show takes no Activity, so the one passed in here is not forwarded.
     */
    override fun onShowed(activity: Activity) = customAdapter.show()

    override fun onDestroy() = customAdapter.destroy()
}
