/*
 * Suspends while delegating to the presenter's present call, and adds nothing else.
 */
package com.weldedor.android.xmediator.core.internal

internal class SuspendTaskRunner(private val task: AdPresenter) {
    suspend fun execute() {
        task.present()
    }
}
