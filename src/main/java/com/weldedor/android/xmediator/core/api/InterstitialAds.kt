/*
 * Exposes interstitial ad operations by logging each call and forwarding it to a
 * FullscreenAds<Interstitial>, while listener registration goes to a FullscreenEventNotifier. The
 * four show overloads follow one path: call the matching show on the ads object, and on an
 * Either.Error log the error by severity, then pass it to listeners through onFailedToShow. The
 * class keeps no state of its own beyond these two constructor dependencies.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

// Log category used by the interstitial API calls
private val Category.Companion.interstitialAds: Category
    get() = Category("InterstitialAds")

class InterstitialAds(
    private val eventNotifier: FullscreenEventNotifier<Listener>,
    private val interstitialAds: FullscreenAds<Interstitial>,
) {
    fun load(placementId: String) {
        XMediatorLogger.info(Category.interstitialAds) { "Load ad with placementId $placementId" }
        interstitialAds.load(placementId)
    }

    fun isReady(): Boolean {
        // Asks the ads object without a placement id, so the result covers any interstitial rather
        // than one placement.
        val isReady = interstitialAds.isReady()
        XMediatorLogger.info(Category.interstitialAds) { "Is any interstitial ready: $isReady" }
        return isReady
    }

    fun isReady(placementId: String): Boolean {
        val isReady = interstitialAds.isReady(placementId)
        XMediatorLogger.info(Category.interstitialAds) { "Is interstitial ready for placementId $placementId: $isReady" }
        return isReady
    }

    fun show(activity: Activity) {
        XMediatorLogger.info(Category.interstitialAds) { "Show any interstitial" }
        // The ads object picks which ad to show, so on failure there is no placement id to report
        // and an empty string is passed to both the log and the listeners.
        when (val result = interstitialAds.show(activity)) {
            is Either.Success -> {
                success(result.value)
            }

            is Either.Error -> {
                logShowError("", result.error)
                // The error is logged before listeners are notified, so the log entry always comes
                // before any work a listener does in onFailedToShow.
                eventNotifier.onFailedToShow("", result.error)
                error(result.error)
            }
        }
    }

    fun show(placementId: String, activity: Activity) {
        XMediatorLogger.info(Category.interstitialAds) { "Show interstitial for placementId $placementId" }
        // On failure, the caller's placementId is reported as given, so listeners can match the
        // failure to an earlier load call.
        when (val result = interstitialAds.show(placementId, activity)) {
            is Either.Success -> {
                success(result.value)
            }

            is Either.Error -> {
                logShowError(placementId, result.error)
                eventNotifier.onFailedToShow(placementId, result.error)
                error(result.error)
            }
        }
    }

    fun show(activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.interstitialAds) { "Show any interstitial with adSpace: $adSpace" }
        // The adSpace string is only passed through to the ads object and written to the log;
        // failure handling is the same as in show(activity).
        when (val result = interstitialAds.show(activity, adSpace)) {
            is Either.Success -> {
                success(result.value)
            }

            is Either.Error -> {
                logShowError("", result.error)
                eventNotifier.onFailedToShow("", result.error)
                error(result.error)
            }
        }
    }

    fun show(placementId: String, activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.interstitialAds) { "Show interstitial for placementId $placementId with adSpace: $adSpace" }
        when (val result = interstitialAds.show(placementId, activity, adSpace)) {
            is Either.Success -> {
                success(result.value)
            }

            is Either.Error -> {
                logShowError(placementId, result.error)
                eventNotifier.onFailedToShow(placementId, result.error)
                error(result.error)
            }
        }
    }

    private fun logShowError(placementId: String, showError: ShowError) {
        // Only ShowError.Loading is logged at info level; NotRequested and every other error are
        // logged as warnings. The NotRequested branch and the else branch produce the same output.
        when (showError) {
            ShowError.NotRequested -> {
                XMediatorLogger.warning(Category.interstitialAds) { "Show error for placementId $placementId: $showError" }
            }

            ShowError.Loading -> XMediatorLogger.info(Category.interstitialAds) { "Show error for placementId $placementId: $showError" }

            else -> {
                XMediatorLogger.warning(Category.interstitialAds) { "Show error for placementId $placementId: $showError" }
            }
        }
    }

    fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.interstitialAds) { "Called #addListener: $listener" }
        // Registered listeners receive the onFailedToShow calls made by the show overloads above.
        eventNotifier.addListener(listener)
    }

    fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.interstitialAds) { "Called #removeListener: $listener" }
        eventNotifier.removeListener(listener)
    }

    companion object

    // Adds no members to FullscreenListener and serves as the listener type for the interstitial
    // event notifier.
    interface Listener : FullscreenListener
}
