/*
 * Keeps one banner wrapper per placement id in a concurrent map: create builds it through the
 * factory and starts its load, then setAdSpace, getView and load look the wrapper up by the same
 * id and act on it. Any call for an id that create has not yet stored only logs a warning and does
 * nothing else, so create must come first. Listener registration is passed straight to the shared
 * event notifier and does not touch the map.
 */
package com.weldedor.android.xmediator.core.api

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapper
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Public API for interacting with banner ads
 */
class BannerAds internal constructor(
    private val eventNotifier: BannerEventNotifier,
    private val wrapperFactory: BannerWrapperFactory
) {
    /**
     * No method here removes an entry, so a placement keeps its first wrapper, and that wrapper's
     * size, for the life of this object.
     */
    private val wrappers: ConcurrentHashMap<String, BannerWrapper> = ConcurrentHashMap()

    /**
     * Implementers must supply onImpression; onClicked and onLoaded default to doing nothing.
     */
    interface Listener {
        fun onImpression(placementId: String, impressionData: ImpressionData)
        fun onClicked(placementId: String) {}
        fun onLoaded(placementId: String, loadResult: LoadResult) {}
    }

    fun addListener(listener: Listener) {
        XMediatorLogger.debug(category = Category.bannerAds) { "Called #addListener: $listener" }

        eventNotifier.addListener(listener)
    }

    fun removeListener(listener: Listener) {
        XMediatorLogger.debug(category = Category.bannerAds) { "Called #removeListener: $listener" }

        eventNotifier.removeListener(listener)
    }

    /**
     * Create a new banner wrapper.
     *
     * @param placementId of the ad unit to load this banner.
     * @param size the size of the ad unit to load.
     */
    fun create(placementId: String, size: Banner.Size) {
        XMediatorLogger.info(category = Category.bannerAds) { "Creating with placementId $placementId, size: $size" }

        // A second create for the same id, even with a different size, is ignored with a warning
        // and the existing wrapper is kept.
        wrappers[placementId]?.apply {
            XMediatorLogger.warning(category = Category.bannerAds) { "Duplicate creation of banner with placementId $placementId" }
            return
        }

        val newWrapper = wrapperFactory.create(placementId, size)
        // The wrapper starts loading before it is stored, so the other methods can find it only
        // after load() has returned.
        newWrapper.load()
        wrappers[placementId] = newWrapper
    }

    fun setAdSpace(placementId: String, adSpace: String?) {
        XMediatorLogger.debug(category = Category.bannerAds) { "Called #setAdSpace with placementId $placementId and adSpace $adSpace" }

        wrappers[placementId]
            ?.setAdSpace(adSpace)
            ?: XMediatorLogger.warning(category = Category.bannerAds) { "Attempted to set ad space for banner with placementId $placementId that was not requested" }
    }

    /**
     * @param placementId the ad unit id
     * @return [View] of the ad network that must be rendered, or null if no banner was created for the placement
     */
    fun getView(placementId: String): View? {
        XMediatorLogger.debug(category = Category.bannerAds) { "Called #getView of banner with placementId $placementId" }

        val wrapper = wrappers[placementId]
        if (wrapper == null) {
            XMediatorLogger.warning(category = Category.bannerAds) { "Can't get view of banner with placementId $placementId that was not requested" }
        }
        // Returns null when no wrapper exists for the id.
        return wrapper?.view
    }

    /**
     * Manually loads the banner again, only when banner reloading is enabled
     */
    fun load(placementId: String) {
        // With the toggle off this returns before any logging, so even an unknown placement gives
        // no warning.
        if (!XMediatorToggles.isAllowBannerReloadingEnabled) return

        XMediatorLogger.info(category = Category.bannerAds) { "Manual load with placementId $placementId" }

        wrappers[placementId]
            ?.load()
            ?: XMediatorLogger.warning(category = Category.bannerAds) { "Can't load banner with placementId $placementId that was not requested" }
    }
}
