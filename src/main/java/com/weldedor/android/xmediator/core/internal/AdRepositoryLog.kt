/*
 * Sends ad repository logs to XMediatorLogger under one shared category, and calls the message
 * lambda only from inside the lambda handed to the logger.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

object AdRepositoryLog {
    val category = Category("AD-REPO")

    fun logInfo(
        tag: String,
        message: () -> String,
    ) {
        // A non-empty tag is joined with an arrow, so tag "load" and message "ok" give "load ->
        // ok", while an empty tag gives just "ok".
        XMediatorLogger.info(category) {
            "${if (tag.isEmpty()) "" else "$tag -> "}${message()}"
        }
    }

    fun logDebug(
        tag: String,
        message: () -> String,
    ) {
        XMediatorLogger.debug(category) {
            "${if (tag.isEmpty()) "" else "$tag -> "}${message()}"
        }
    }
}
