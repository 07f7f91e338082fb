/*
 * Sends every SDK log call to one optional Logger and drops messages while none is configured.
 */
package com.drabenex.xmediator.core.utils.logging

import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.loggers.LocalLogger
import com.drabenex.xmediator.core.utils.logging.service.LogsFormatterService
import kotlinx.coroutines.runBlocking

/**
 * The SDK's logging entry point. Off until [configure] turns it on; then every message goes to
 * the [LocalLogger], which writes to Logcat.
 */
object XMediatorLogger {

    /**
     * Volatile, so a logger set by configure on one thread is seen by log calls on other threads;
     * null means logging is off.
     */
    @Volatile
    private var logger: Logger? = null

    /**
     * A second call replaces the current logger, and verbose false turns logging off.
     */
    fun configure(verbose: Boolean, configuration: LocalLoggerConfiguration = LocalLoggerConfiguration()) {
        logger = if (verbose) {
            // runBlocking blocks the calling thread until init finishes, so the logger is ready
            // before it is stored.
            LocalLogger(configuration, LogsFormatterService()).also { runBlocking { it.init() } }
        } else {
            null
        }
    }

    fun debug(category: Category, message: () -> String) = log(category, Level.DEBUG, message)

    fun info(category: Category, message: () -> String) = log(category, Level.INFO, message)

    fun warning(category: Category, message: () -> String) = log(category, Level.WARN, message)

    fun error(category: Category, message: () -> String) = log(category, Level.ERROR, message)

    private fun log(category: Category, level: Level, message: () -> String) {
        // The timestamp is taken when log is called; the message lambda is passed on without being
        // run here.
        logger?.log(System.currentTimeMillis(), category, level, message)
    }
}
