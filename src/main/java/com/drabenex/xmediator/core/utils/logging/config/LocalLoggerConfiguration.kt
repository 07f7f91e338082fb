/*
 * Holds the filter and format settings of the local logger.
 */
package com.drabenex.xmediator.core.utils.logging.config

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * What the Logcat logger writes: messages at [minLevel] or above, of every category unless
 * [categories] names the allowed ones, cut to [maxMessageLength] characters when it is set.
 */
data class LocalLoggerConfiguration(
    val pattern: String = "%level %category: %message",
    val minLevel: Level = Level.DEBUG,
    val categories: Set<String>? = null,
    val maxMessageLength: Int? = null,
) {
    /**
     * Level order follows declaration, so a minLevel of WARN lets WARN and ERROR through; an empty
     * categories set blocks every category, while null allows all.
     */
    fun allows(category: Category, level: Level): Boolean =
        level >= minLevel && (categories == null || category.value in categories)
}
