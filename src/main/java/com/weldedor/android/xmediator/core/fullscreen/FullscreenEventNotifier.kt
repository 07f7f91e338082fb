/*
 * Holds one fullscreen ad type's host listeners and delivers each event to all of them.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.FullscreenListener
import java.util.concurrent.CopyOnWriteArraySet

/** The listeners of a fullscreen ad type; each event goes to all of them, with its placement id. */
class FullscreenEventNotifier<L : FullscreenListener> {
    /**
     * Copy-on-write: a duplicate add is ignored and notify walks a snapshot, so a listener may
     * unregister itself from inside a callback.
     */
    private val listeners = CopyOnWriteArraySet<L>()

    fun addListener(listener: L) {
        listeners.add(listener)
    }

    fun removeListener(listener: L) {
        listeners.remove(listener)
    }

    fun notify(event: (L) -> Unit) = listeners.forEach(event)

    fun onFailedToShow(placementId: String, showError: ShowError) = notify { it.onFailedToShow(placementId, showError) }
}
