package com.drabenex.xmediator.core.domain.rewarded

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

abstract class RewardedAdapter {
    open var loadListener: LoadableListener? = null
    open var showListener: AdapterShowListener? = null
    open var rewardListener: RewardListener? = null
    abstract fun isReady(): Boolean
    abstract fun onLoad()
    abstract fun onShowed(activity: Activity)
    abstract fun onDestroy()
}
