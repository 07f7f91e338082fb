/*
 * Destroys the wrapped loadable on invocation, then returns Unit wrapped by success() so callers
 * receive a result value.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class DestroyLoadableAction(private val loadable: Loadable) {

    operator fun invoke() = run {
        loadable.destroy()
        Unit.success()
    }
}
