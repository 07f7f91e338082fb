/*
 * Sends filtered log entries to Android's logcat off the caller's thread. log checks the
 * configuration, then launches a coroutine in the shared scope. That coroutine shortens the lazily
 * built message, formats it through the formatter service and writes it at the matching priority
 * under a category tag. init launches the formatter's setup in that same scope without waiting for
 * it.
 */
package com.drabenex.xmediator.core.utils.logging.loggers

import android.util.Log
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Logger
import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.service.LogsFormatterService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LocalLogger(
    val config: LocalLoggerConfiguration,
    val logsFormatterService: LogsFormatterService,
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : Logger {

    /**
     * Empty handler, so a failure inside any launched logging coroutine is dropped instead of
     * propagating.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    override suspend fun init() {
        coroutineScope.launch(exceptionHandler) {
            logsFormatterService.init()
        }
    }

    override fun log(timestamp: Long?, category: Category, level: Level, message: () -> String) {
        // Filtering before launching means the message lambda is never run for disallowed entries.
        if (!config.allows(category, level)) return

        coroutineScope.launch(exceptionHandler) {
            // With a maximum of 5, "hello world" becomes "hello"; a null maximum keeps the full
            // text.
            val finalMessage = config.maxMessageLength
                ?.let { message.invoke().take(it) }
                ?: message.invoke()

            val logMessage = logsFormatterService.format(
                config.pattern,
                timestamp,
                level,
                category,
                finalMessage
            )

            // Any level other than these four produces no output.
            when (level) {
                Level.DEBUG -> Log.d(getTag(category), logMessage)
                Level.INFO -> Log.i(getTag(category), logMessage)
                Level.WARN -> Log.w(getTag(category), logMessage)
                Level.ERROR -> Log.e(getTag(category), logMessage)
                else -> {}
            }
        }
    }

    private fun getTag(category: Category) = "[XMed:${category.value}]"
}
