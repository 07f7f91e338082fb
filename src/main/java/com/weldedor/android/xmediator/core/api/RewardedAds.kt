/*
 * Wraps a FullscreenAds<Rewarded> in a logged public API for rewarded ads. Each call is logged
 * under the rewardedAds category and then delegated: listener registration goes to the
 * FullscreenEventNotifier, and readiness, loading and showing go to fullscreenAds. All four show
 * overloads pass through onAdsShowResult, which inspects the Either that fullscreenAds returns. A
 * failure is logged at a level chosen by its kind and forwarded to the notifier's onFailedToShow,
 * while a success needs no further action here.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

class RewardedAds internal constructor(
    private val eventNotifier: FullscreenEventNotifier<Listener>,
    private val fullscreenAds: FullscreenAds<Rewarded>
) {
    /**
     * Extends FullscreenListener with a reward callback keyed by placement id; registered
     * instances go to the same notifier that receives show failures.
     */
    interface Listener : FullscreenListener {
        fun onEarnedReward(placementId: String)
    }

    fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.rewardedAds) {
            "Called #addListener: $listener"
        }
        eventNotifier.addListener(listener)
    }

    /**
     * Checks readiness across all placements, unlike the overload below, which checks a single
     * placement id.
     */
    fun isReady(): Boolean {
        val result = fullscreenAds.isReady()
        XMediatorLogger.info(Category.rewardedAds) {
            "Is any rewarded ready: $result"
        }
        return result
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun isReady(placementId: String): Boolean {
        val result = fullscreenAds.isReady(placementId)
        XMediatorLogger.info(Category.rewardedAds) {
            "Is rewarded ready for placementId $placementId: $result"
        }
        return result
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun load(placementId: String) {
        XMediatorLogger.info(Category.rewardedAds) {
            "Load ad with placementId $placementId"
        }
        fullscreenAds.load(placementId)
    }

    fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.rewardedAds) {
            "Called #removeListener: $listener"
        }
        eventNotifier.removeListener(listener)
    }

    fun show(activity: Activity) {
        XMediatorLogger.info(Category.rewardedAds) {
            "Show any rewarded"
        }
        // No placement is chosen by the caller here, so a failure is reported to listeners and the
        // log with an empty placement id.
        onAdsShowResult("") { fullscreenAds.show(activity) }
    }

    fun show(activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.rewardedAds) {
            "Show any rewarded with adSpace: $adSpace"
        }
        onAdsShowResult("") { fullscreenAds.show(activity, adSpace) }
    }

    fun show(placementId: String, activity: Activity) {

        XMediatorLogger.info(Category.rewardedAds) {
            "Show rewarded for placementId $placementId"
        }
        // The caller's placement id is used both for the show call and for any failure report that
        // follows.
        onAdsShowResult(placementId) { fullscreenAds.show(placementId, activity) }
    }

    fun show(placementId: String, activity: Activity, adSpace: String) {

        XMediatorLogger.info(Category.rewardedAds) {
            "Show rewarded for placementId $placementId with adSpace: $adSpace"
        }
        onAdsShowResult(placementId) { fullscreenAds.show(placementId, activity, adSpace) }
    }

    /**
     * Runs the supplied show call exactly once and reacts only to Either.Error; the branch values
     * are discarded, so the method returns Unit whichever way the call goes.
     */
    private fun onAdsShowResult(
        placementId: String,
        showAdsCall: () -> Either<ShowError, Unit>,
    ) {
        when (val result = showAdsCall()) {
            is Either.Error -> {
                val showError = result.error
                logShowError(placementId, showError)
                // Listeners learn of the failure only through the notifier; nothing is thrown back
                // to the caller of show.
                eventNotifier.onFailedToShow(placementId, showError)
                result
            }

            is Either.Success -> result
        }
    }

    companion object {
        private fun logShowError(placementId: String, error: ShowError) {
            // Picks the log level by error kind: Loading is logged at info, while NotRequested and
            // every other error are logged at warning.
            when (error) {
                ShowError.NotRequested -> XMediatorLogger.warning(Category.rewardedAds) {
                    "Show error for placementId $placementId: $error"
                }

                ShowError.Loading -> XMediatorLogger.info(Category.rewardedAds) {
                    "Show error for placementId $placementId: $error"
                }

                else -> XMediatorLogger.warning(Category.rewardedAds) {
                    "Show error for placementId $placementId: $error"
                }
            }
        }
    }
}
