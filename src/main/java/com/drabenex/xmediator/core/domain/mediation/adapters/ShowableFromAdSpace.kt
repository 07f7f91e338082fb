/*
 * Adapters that implement this receive the ad space on show instead of the plain call.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity

/** A fullscreen adapter that can tell its network the ad space it is shown from. */
interface ShowableFromAdSpace {
    fun onShowed(activity: Activity, adSpace: String)
}
