/*
 * Formats a StrictMode thread-policy violation and its full stack trace into a log message, built
 * only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.strictmode.Violation

internal class StrictModeThreadViolationMessage(
    private val violation: Violation,
) : () -> String {
    override fun invoke(): String {
        return "(StrictMode): Thread policy violation: ${violation.stackTraceToString()}"
    }
}
