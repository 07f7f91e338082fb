/*
 * How an adapter reports its load; either call ends the core's wait for it.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

interface LoadableListener {
    fun onLoaded(loadAdapterInfo: AdapterLoadInfo? = null)
    fun onFailedToLoad(error: AdapterLoadError)
}
