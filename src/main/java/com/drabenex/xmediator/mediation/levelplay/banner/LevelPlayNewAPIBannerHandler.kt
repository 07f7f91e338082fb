/*
 * Routes LevelPlay impression data to the banner adapter whose load produced the same auction id.
 * Adapters are held weakly in a concurrent map, so a registration never keeps an adapter alive.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import com.ironsource.mediationsdk.impressionData.ImpressionData
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object LevelPlayNewAPIBannerHandler {

    private val listeners = ConcurrentHashMap<String, WeakReference<LevelPlayNewAPIBannerAdapter>>()

    fun onAdImpression(impressionData: ImpressionData) {
        // `remove` makes delivery happen at most once per auction; an unknown id or a collected
        // adapter is dropped silently.
        listeners.remove(impressionData.auctionId)?.get()?.onAdImpression(impressionData)
    }

    fun registerForImpression(auctionId: String, adapter: LevelPlayNewAPIBannerAdapter) {
        listeners[auctionId] = WeakReference(adapter)
    }

    /**
     * This is a linear scan that removes every entry whose referent is this adapter.
     */
    fun unregister(adapter: LevelPlayNewAPIBannerAdapter) {
        listeners.forEach {
            if (it.value.get() == adapter) {
                listeners.remove(it.key)
            }
        }
    }
}
