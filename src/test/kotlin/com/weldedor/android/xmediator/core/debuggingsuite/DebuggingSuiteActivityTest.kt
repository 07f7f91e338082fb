/*
 * Checks that the debugging suite shows one row per configured partner, including a partner whose
 * adapter class is not found. The SDK starts on a config naming the Vungle network and a class
 * that does not exist. The intent started by openDebuggingSuite is captured through Robolectric
 * and used to build DebuggingSuiteActivity. The suite's list is read once both rows appear.
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.widget.TextView
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebuggingSuiteActivityTest {

    @Test
    fun `the debugging suite lists each configured partner with its adapter's status`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val backend = startBackend(
            """{"apps": {"app-1": {"partners": [
                {"partnerId": "vungle", "partnerName": "Vungle", "params": {"app_id": "v"}, "mode": "MEDIATION",
                 "className": "com.drabenex.xmediator.mediation.vungle.XMediatorVungleMediationNetwork"},
                {"partnerId": "gone", "partnerName": "Gone", "params": {}, "mode": "MEDIATION",
                 "className": "com.example.GoneNetwork"}], "placements": []}}}"""
        )
        startSdk(activity, "app-1")
        // The backend is stopped before the suite opens, so the rows come from what the start
        // already set up.
        backend.stop()

        XMediatorAds.openDebuggingSuite(activity)
        // Robolectric records the started intent instead of launching the activity, so the test
        // builds the activity from that intent itself.
        val intent = shadowOf(activity).nextStartedActivity
        val suite = Robolectric.buildActivity(DebuggingSuiteActivity::class.java, intent).setup().get()
        // The list fills asynchronously, so the test pumps the main looper until both rows exist.
        awaitMain { suite.list.childCount == 2 }

        // The rows follow the config's partner order and show the Vungle adapter and SDK versions
        // as this test build reports them.
        assertEquals(
            listOf("Vungle: adapter 1.0.0.0, SDK 1.0.0", "Gone: missing adapter"),
            (0 until suite.list.childCount).map { (suite.list.getChildAt(it) as TextView).text.toString() },
        )
    }
}
