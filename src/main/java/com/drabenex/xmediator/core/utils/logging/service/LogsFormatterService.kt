/*
 * Turns one log record into a line by filling in the placeholders of a pattern.
 */
package com.drabenex.xmediator.core.utils.logging.service

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Fills a pattern's %time, %level, %category and %message placeholders.
 */
class LogsFormatterService {

    /**
     * Formats times in the device's default zone with millisecond precision, for example
     * 14:03:07.250.
     */
    private val timeFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("HH:mm:ss.SSS").withZone(ZoneId.systemDefault())
    }

    /** Builds the time formatter ahead of the first message. */
    suspend fun init() {
        // Reading the property is what builds the lazy formatter.
        timeFormat
    }

    /**
     * A null timestamp leaves %time empty; placeholders missing from the pattern are simply not
     * output, so the default pattern prints no time.
     */
    fun format(pattern: String, timestamp: Long?, level: Level, category: Category, message: String): String =
        pattern
            .replace("%time", timestamp?.let { timeFormat.format(Instant.ofEpochMilli(it)) } ?: "")
            .replace("%level", level.name)
            .replace("%category", category.value)
            .replace("%message", message)
}
