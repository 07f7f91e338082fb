/*
 * Contract a network's banner implements. BannerAd sets both listeners, calls load, adds the view
 * if it is not null, and calls destroy when it replaces or discards the banner.
 */
package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

/**
 * A network's banner: the core sets the listeners, calls [load], and once loaded puts [view] on
 * screen. With [networkImpressionAware] the adapter reports its own impression through
 * [AdapterShowListener.onNetworkImpression]; otherwise the core counts the impression when the
 * view is shown.
 */
interface BannerAdapter {
    /**
     * Read after load succeeds; null leaves the container empty.
     */
    var view: View?
    var networkImpressionAware: Boolean
    var loadListener: LoadableListener?
    var showListener: AdapterShowListener?
    fun load()
    fun destroy()
}
