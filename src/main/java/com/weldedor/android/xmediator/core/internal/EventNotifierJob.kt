/*
 * Runs a suspend action to build event data, then either sends the event through the context's
 * notifier or logs that it was ignored. The notifier's Either result is logged as an error or as
 * an info line.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class EventNotifierJob(
    private val action: suspend () -> EventData,
    private val context: EventContext,
    private val event: EventKind,
) {
    suspend fun execute() {
        // The action always runs first, even when the event ends up ignored.
        val eventData = action()

        val postbidResult = eventData.postbidResult

        // The event is sent when the context is enabled, or, even if disabled, when it is a
        // MatchedRequest whose matched postbid result carries non-null detail extras.
        if (context.isEnabled || (event == EventKind.MatchedRequest && postbidResult.matchedRequest()?.detail?.extras != null)) {
            when (val result = context.notifier.notify(event, eventData)) {
                is Either.Error -> XMediatorLogger.error(EventLogs.tag) { "(${context.label}) Failed to notify ${EventNames.describe(event)} event. Message: ${result.error.message}" }
                is Either.Success -> XMediatorLogger.info(EventLogs.tag) { "(${context.label}) ${EventNames.describe(event)} event notified" }
            }
        } else {
            XMediatorLogger.info(EventLogs.tag) { "(${context.label}) ${EventNames.describe(event)} event ignored" }
        }
    }
}
