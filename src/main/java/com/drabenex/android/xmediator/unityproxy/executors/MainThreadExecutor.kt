/*
 * Sends tasks to the main looper through one Handler.
 */
package com.drabenex.android.xmediator.unityproxy.executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs each task on the main looper, after the current one. */
object MainThreadExecutor : Executor {
    /**
     * Bound to the main looper when the object is first used, so execute can be called from any
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        // Always posts, even when called on the main thread, so the task runs later rather than
        // inline; the Boolean that post returns is ignored.
        handler.post(command)
    }
}
