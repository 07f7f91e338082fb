/*
 * Thin public wrapper over a FullscreenAd of type INTERSTITIAL, forwarding listener, load,
 * readiness, show and destroy to it.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.FullscreenAd
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** An interstitial ad for one placement. Call from the main thread. */
class Interstitial private constructor(internal val ad: FullscreenAd) {

    /**
     * Adds nothing to FullscreenAdListener; it gives the interstitial a listener type of its own.
     */
    interface Listener : FullscreenAdListener

    fun setListener(listener: Listener) {
        ad.listener = listener
    }

    fun load() = ad.load(null)

    fun load(customProperties: CustomProperties) = ad.load(customProperties)

    fun isReady(): Boolean = ad.isReady()

    fun show(activity: Activity) = showFrom(activity, null)

    fun show(activity: Activity, adSpace: String) = showFrom(activity, adSpace)

    /**
     * A failed show is not thrown: the Either.Error's error goes to onFailedToShow, and when no
     * listener is set it goes nowhere.
     */
    private fun showFrom(activity: Activity, adSpace: String?) {
        (ad.show(activity, adSpace) as? Either.Error)?.let { ad.listener?.onFailedToShow(it.error) }
    }

    fun destroy() = ad.destroy()

    companion object {
        // Each call builds a new FullscreenAd, so two creates for one placement give two
        // independent ads.
        @JvmStatic
        fun create(activity: Activity, placementId: String, test: Boolean, verbose: Boolean): Interstitial =
            Interstitial(FullscreenAd(activity, placementId, AdType.INTERSTITIAL))
    }
}
