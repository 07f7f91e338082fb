/*
 * Lazily builds a log line with the number of scheduler jobs for the request's id; it prints null
 * when no entry exists.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadJobSizeMessage(private val loadRequest: LoadMessage.LoadRequest, private val loader: LoadScheduler) : () -> String {
    override fun invoke(): String {
        return "To send to load ${loadRequest.id}, job working size: ${loader.jobs[loadRequest.id]?.size}"
    }
}
