/*
 * Keeps loaded Chartboost banners, with their price, winning bid info and load id, keyed by bid id
 * so a banner can be found later by that id. The map is concurrent, so each get or put is atomic
 * for its key. Nothing removes entries: get leaves the entry in place, so every lookup for that
 * bid returns the same banner until a put replaces it.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * Holds at most one loaded banner per bid ID, and a put replaces any earlier entry.
 */
object HeliumBannerCache {
    data class BannerCached(
        val banner: ChartboostMediationBannerAdView,
        val price: Double,
        val winningBidInfo: Map<String, String>,
        val loadId: String?,
    )

    private val cache: ConcurrentMap<String, BannerCached> = ConcurrentHashMap()

    fun get(bidId: String) = cache[bidId]?.also {
        XMediatorLogger.info(Category.helium) { "Cached banner found for bid: $bidId" }
    }

    fun put(bidId: String, banner: BannerCached) {
        XMediatorLogger.info(Category.helium) { "Caching banner for bid: $bidId" }
        cache[bidId] = banner
    }
}
