/*
 * Extends the interstitial adapter with a settable listener for rewards; null means nobody is
 * listening.
 */
package com.drabenex.xmediator.core.domain.rewarded

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter

/** A fullscreen adapter that also rewards the user; one class may serve both ad types. */
abstract class RewardedAdapter : InterstitialAdapter() {
    open var rewardListener: RewardListener? = null
}
