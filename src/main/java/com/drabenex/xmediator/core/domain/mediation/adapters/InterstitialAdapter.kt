/*
 * Base class a fullscreen network adapter extends. The core sets the listeners before onLoad and
 * before onShowed.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

abstract class InterstitialAdapter {
    open var loadListener: LoadableListener? = null
    open var showListener: AdapterShowListener? = null
    /**
     * Checked before every show; false refuses the show with NoLongerAvailable.
     */
    abstract fun isReady(): Boolean
    abstract fun onLoad()
    abstract fun onShowed(activity: Activity)
    abstract fun onDestroy()
}
