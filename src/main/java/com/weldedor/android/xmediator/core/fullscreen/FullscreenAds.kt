/*
 * Manages fullscreen ads by placement, creating each SDK ad lazily and keeping it for later loads
 * and shows.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.FullscreenAdListener
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.fullscreen.FullscreenAd
import java.util.concurrent.ConcurrentHashMap

/**
 * Fullscreen ads by placement: one ad of type [T] per placement, created on its first load
 * with the activity the SDK was started with, and its events sent to the [notifier]'s listeners.
 */
class FullscreenAds<T> internal constructor(
    private val activity: () -> Activity?,
    private val create: (Activity, String) -> T,
    private val adOf: (T) -> FullscreenAd,
    private val listenerFor: (String) -> FullscreenAdListener,
) {
    /**
     * One ad per placement id, kept for reuse; a placement's listener is attached once, when its
     * ad is created.
     */
    private val ads = ConcurrentHashMap<String, T>()

    /**
     * A stored ad is reloaded as it is. Otherwise, if there is an activity, a new ad is created,
     * stored and wired, then loaded. If there is none, nothing is stored and the placement's
     * listeners get SdkNotInitialized, so the next load tries to create the ad again.
     */
    fun load(placementId: String) {
        val ad = ads[placementId]?.let(adOf) ?: activity()?.let { activity ->
            adOf(create(activity, placementId).also { ads[placementId] = it })
                .apply { listener = listenerFor(placementId) }
        }
        ad?.load(null) ?: listenerFor(placementId).onFailedToLoad(LoadError.SdkNotInitialized, null)
    }

    /**
     * True when any stored ad is ready, whatever its placement.
     */
    fun isReady(): Boolean = ads.values.any { adOf(it).isReady() }

    fun isReady(placementId: String): Boolean = ads[placementId]?.let { adOf(it).isReady() } == true

    fun show(activity: Activity): Either<ShowError, Unit> = showAny(activity, null)

    fun show(placementId: String, activity: Activity): Either<ShowError, Unit> = show(placementId, activity, null)

    fun show(activity: Activity, adSpace: String): Either<ShowError, Unit> = showAny(activity, adSpace)

    fun show(placementId: String, activity: Activity, adSpace: String?): Either<ShowError, Unit> =
        ads[placementId]?.let { adOf(it).show(activity, adSpace) } ?: error(ShowError.NotRequested)

    /**
     * Shows the first ready ad found, or returns NotRequested when none is ready.
     * ConcurrentHashMap has no fixed order, so which of several ready placements is shown is not
     * defined.
     */
    private fun showAny(activity: Activity, adSpace: String?): Either<ShowError, Unit> =
        ads.values.firstOrNull { adOf(it).isReady() }?.let { adOf(it).show(activity, adSpace) }
            ?: error(ShowError.NotRequested)
}
