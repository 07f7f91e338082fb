/*
 * Keeps one fullscreen ad per placement name in a process-wide concurrent map, together with its
 * price and optional load id. put replaces any earlier entry for that placement. get returns null
 * on a miss and logs only on a hit. Nothing removes entries automatically, so callers must call
 * remove.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object HeliumFullscreenCache {
    data class FullscreenCached(
        val fullscreen: ChartboostMediationFullscreenAd,
        val price: Double,
        val loadId: String?,
    )

    private val cache: ConcurrentMap<String, FullscreenCached> = ConcurrentHashMap()

    /**
     * A lookup leaves the entry in place, so repeated gets return the same ad until remove is
     * called.
     */
    fun get(placement: String) = cache[placement]?.also {
        XMediatorLogger.info(Category.helium) { "Cached fullscreen found for placement: $placement" }
    }

    fun put(placement: String, ad: FullscreenCached) {
        XMediatorLogger.info(Category.helium) { "Caching fullscreen for placement: $placement" }
        cache[placement] = ad
    }

    fun remove(placement: String) {
        XMediatorLogger.info(Category.helium) { "Removing cached fullscreen for placement: $placement" }
        cache.remove(placement)
    }
}
