/*
 * Checks how the SDK start reports its outcome for the backend JSON in config, whose one partner
 * names a class that cannot be loaded. A missing adapter does not fail the start: it becomes a
 * PartnerInitResult carrying an error inside InitResult.Success. An unknown app key or a stopped
 * backend, by contrast, yields InitResult.Failure.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class XMediatorSdkInitTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * One app, app-1, with a single MEDIATION partner whose className cannot be found and with no
     * placements.
     */
    private val config = """
        {"apps": {"app-1": {"partners": [
            {"partnerId": "missing", "partnerName": "Missing", "className": "com.example.NoSuchNetwork",
             "params": {}, "mode": "MEDIATION"}
        ], "placements": []}}}
    """

    @Test
    fun `a partner whose class is not there is reported failed while the start completes`() {
        val backend = startBackend(config)
        try {
            val result = startSdk(activity, "app-1")

            assertEquals(
                InitResult.Success(listOf(PartnerInitResult("missing", "Missing", "missing adapter com.example.NoSuchNetwork"))),
                result,
            )
        } finally {
            backend.stop()
        }
    }

    @Test
    fun `a verbose start writes the SDK's log to Logcat`() {
        val backend = startBackend(config)
        try {
            startSdk(activity, "app-1", InitSettings(verbose = true))
            // The logger writes asynchronously, so the test pauses before reading ShadowLog, or
            // the message may not be there yet.
            Thread.sleep(300)

            assertTrue(ShadowLog.getLogsForTag("[XMed:Initialization]").any { it.msg.contains("No adapter for Missing") })
        } finally {
            // The logger configuration is process-wide. Turning verbose off here keeps later tests
            // in the same process from logging.
            XMediatorLogger.configure(verbose = false)
            backend.stop()
        }
    }

    @Test
    fun `an unknown app key or an unreachable backend fails the start`() {
        val backend = startBackend(config)
        // The backend answers an app key it does not know with a 404, and that code shows up in
        // the failure reason.
        val unknownKey = startSdk(activity, "other-app")
        backend.stop()
        // The same key that succeeds while the backend runs has nothing to reach once it is
        // stopped, so this start must fail.
        val unreachable = startSdk(activity, "app-1")

        assertTrue(unknownKey is InitResult.Failure && unknownKey.reason.contains("404"))
        assertTrue(unreachable is InitResult.Failure)
    }
}
