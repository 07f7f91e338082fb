/*
 * Fans banner events out to every registered host listener.
 */
package com.weldedor.android.xmediator.core.banner

import com.weldedor.android.xmediator.core.api.BannerAds
import java.util.concurrent.CopyOnWriteArraySet

/** The listeners of banners by placement; each event goes to all of them. */
class BannerEventNotifier {
    /**
     * A copy-on-write set ignores a duplicate add. Because notify iterates over a snapshot, a
     * listener may add or remove listeners while an event is being delivered.
     */
    private val listeners = CopyOnWriteArraySet<BannerAds.Listener>()

    fun addListener(listener: BannerAds.Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BannerAds.Listener) {
        listeners.remove(listener)
    }

    fun notify(event: (BannerAds.Listener) -> Unit) = listeners.forEach(event)
}
