/*
 * Destroys the placement's loadable when invoked, unless it equals the loadable passed as the
 * second argument.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

class DestroyLoadableCoroutine(
    private val placementLoadable: Loadable,
    private val loadable: Loadable
) {
    operator fun invoke() {
        if (placementLoadable != loadable) {
            placementLoadable.destroy()
        }
    }
}
