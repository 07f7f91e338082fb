/*
 * Declares what MintegralFullScreenAdapter delegates to a Mintegral fullscreen ad: loading with an
 * Activity and params, showing, readiness, destroy, and the listener setters. Setting a reward
 * listener does nothing unless an implementation overrides it.
 */
package com.drabenex.xmediator.mediation.mintegral.domain

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams

/** One Mintegral fullscreen ad, bid-loaded or not, as the interstitial and rewarded adapters drive it. */
interface FullScreenCustomAdapter {
    fun load(activity: Activity, loadParams: MintegralLoadParams)
    fun show()
    fun isReady(): Boolean
    fun destroy()
    fun setLoadListener(loadListener: LoadableListener?)
    fun setShowListener(showListener: AdapterShowListener?)
    fun setRewardedListener(rewardListener: RewardListener?) {}
}
