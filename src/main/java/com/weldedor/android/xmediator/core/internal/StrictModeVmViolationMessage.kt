/*
 * Formats a StrictMode VM-policy violation and its full stack trace into a log message, built only
 * when invoked.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.strictmode.Violation

internal class StrictModeVmViolationMessage(
    private val violation: Violation,
) : () -> String {
    override fun invoke(): String {
        return "(StrictMode): VM policy violation: ${violation.stackTraceToString()}"
    }
}
