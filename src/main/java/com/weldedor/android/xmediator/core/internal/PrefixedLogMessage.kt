/*
 * Defers building a log line, putting the log source's tag in parentheses before the supplied
 * message each time it is invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class PrefixedLogMessage(
    private val logSource: LogSource,
    private val messageSupplier: () -> String,
) : () -> String {
    override fun invoke(): String {
        return "(${logSource.tag}) ${messageSupplier()}"
    }
}
