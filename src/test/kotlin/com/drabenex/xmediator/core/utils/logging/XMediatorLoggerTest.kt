/*
 * Checks that XMediatorLogger drops messages by category and minimum level and cuts long messages.
 * Its output is read back from Robolectric's ShadowLog under the tag [XMed:<category>].
 */
package com.drabenex.xmediator.core.utils.logging

import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class XMediatorLoggerTest {

    private val category = Category("test")

    /**
     * The logger configuration is global, so verbose is switched off after the test.
     */
    @After
    fun tearDown() = XMediatorLogger.configure(verbose = false)

    private fun logcat(): List<String> {
        // The logger writes from its own coroutines: give them a moment to land.
        Thread.sleep(300)
        return ShadowLog.getLogsForTag("[XMed:test]").map { it.msg }
    }

    @Test
    fun `disallowed categories and levels are dropped and long messages are cut`() {
        // With pattern %message only the message text is written, so a logged line can be compared
        // as it stands.
        XMediatorLogger.configure(
            verbose = true,
            LocalLoggerConfiguration(
                pattern = "%message",
                minLevel = Level.INFO,
                categories = setOf("test"),
                maxMessageLength = 5,
            ),
        )
        XMediatorLogger.debug(category) { "too low" }
        XMediatorLogger.info(Category("other")) { "other category" }
        // A ten-character message cut at maxMessageLength 5 becomes 01234.
        XMediatorLogger.info(category) { "0123456789" }

        val logs = logcat()
        assertEquals(listOf("01234"), logs)
        assertTrue(ShadowLog.getLogsForTag("[XMed:other]").isEmpty())
    }
}
