/*
 * Shows a loaded ad on an activity. It uses the ad-space entry point only when the adapter
 * supports it and an ad space id is given.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace

class ShowAdCoroutine(
    private val loadable: Loadable,
    private val activity: Activity,
    private val adSpaceId: String?
) {
    operator fun invoke() {
        // The cast throws ClassCastException if the loadable is not Showable.
        val showable = (loadable as Showable)
        // If adSpaceId is null, even an adapter that supports ad spaces falls back to plain show.
        if (showable is ShowableFromAdSpace && adSpaceId != null) {
            showable.onShowed(activity, adSpaceId)
        } else {
            showable.show(activity)
        }
    }
}
