/*
 * Tests the Vungle mediation network in MEDIATION mode, with one waterfall instance priced 1.5 per
 * placement. setUp only starts the backend, and each test starts the SDK itself, so the first test
 * can assert the init result. All tests share one AdEvents field. They wait with awaitMain on
 * readiness or on recorded events rather than through a load helper, and shows go through
 * showAndClose, which wraps the show call.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.mediation.AdEvents
import com.drabenex.xmediator.mediation.showAndClose
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XMediatorVungleMediationNetworkTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var backend: MediationBackend
    /**
     * There is one recorder per test instance. The banner test reuses it for three loads and
     * clears it between sizes.
     */
    private val events = AdEvents()

    /**
     * Builds a placement whose only waterfall entry carries the given Vungle placement_id at price
     * 1.5. That price comes back as the impression's ecpm.
     */
    private fun placement(id: String, adType: String, placementId: String) =
        """{"placementId": "$id", "adType": "$adType",
            "waterfall": [{"partnerId": "vungle", "params": {"placement_id": "$placementId"}, "price": 1.5}]}"""

    @Before
    fun setUp() {
        backend = startBackend(
            """{"apps": {"app-1": {"partners": [{"partnerId": "vungle", "partnerName": "Vungle",
                "className": "com.drabenex.xmediator.mediation.vungle.XMediatorVungleMediationNetwork",
                "params": {"app_id": "vungle-app"}, "mode": "MEDIATION"}],
              "placements": [${placement("itt", "INTERSTITIAL", "itt-1")}, ${placement("rew", "REWARDED", "rew-1")},
                ${placement("ban", "BANNER", "ban-1")}, ${placement("empty", "INTERSTITIAL", "nofill-1")}]}}}"""
        )
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun `the network starts with the partner's params`() {
        assertEquals(InitResult.Success(listOf(PartnerInitResult("vungle", "Vungle", null))), startSdk(activity, "app-1"))
    }

    @Test
    fun `an interstitial loads and shows with its callbacks`() {
        startSdk(activity, "app-1")
        val interstitial = Interstitial.create(activity, "itt", false, false).apply { setListener(events) }
        interstitial.load()
        // Readiness is polled while the main looper is pumped, because no load helper blocks here.
        awaitMain { interstitial.isReady() }
        events.showAndClose { interstitial.show(activity) }

        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events.events)
        // The impression carries the partner name and the waterfall price, 1.5 as a Float.
        assertEquals("Vungle" to 1.5f, events.impression!!.networkName to events.impression!!.ecpm)
    }

    @Test
    fun `a rewarded loads and shows, rewarding before it is dismissed`() {
        startSdk(activity, "app-1")
        val rewarded = Rewarded.create(activity, "rew", false, false).apply { setListener(events) }
        rewarded.load()
        awaitMain { rewarded.isReady() }
        events.showAndClose { rewarded.show(activity) }

        assertEquals(listOf("loaded", "showed", "impression", "clicked", "reward", "dismissed"), events.events)
    }

    @Test
    fun `a banner of each size loads the matching ad size, counts the network's impression and its click`() {
        startSdk(activity, "app-1")
        // Each size is paired with the layout width and height its ad is expected to get: Phone
        // 320x50, Tablet 728x90 and Mrec 300x250.
        val sizes = listOf(Banner.Size.Phone to (320 to 50), Banner.Size.Tablet to (728 to 90), Banner.Size.Mrec to (300 to 250))
        for ((size, dp) in sizes) {
            // Clears the shared recorder, so each size's event list starts empty.
            events.events.clear()
            val banner = Banner.create(activity, "ban", size, false, false).apply { setListener(events) }
            // Setting the banner as the content view replaces the previous size's banner and puts
            // this one on screen, where its display can be counted.
            activity.setContentView(banner.view)
            banner.load()
            // The test waits for "impression" rather than "loaded", because the impression only
            // follows the network impression after display.
            awaitMain { "impression" in events.events }
            val ad = (banner.view as ViewGroup).getChildAt(0)
            ad.performClick()

            assertEquals(listOf("loaded", "networkImpression", "impression", "clicked"), events.events)
            // The layout params of the network's ad view, not of the banner itself, must match the
            // size.
            assertEquals(dp, ad.layoutParams.width to ad.layoutParams.height)
        }
    }

    @Test
    fun `a load failure becomes RequestFailed`() {
        startSdk(activity, "app-1")
        Interstitial.create(activity, "empty", false, false).apply { setListener(events) }.load()
        // Waits for any event, because a failed load records one "failed:" entry and nothing else.
        awaitMain { events.events.isNotEmpty() }

        assertEquals(listOf("failed:NoFill"), events.events)
        val error = events.loadResult!!.instanceResults.single().error!!
        // The error string is passed as the assertion message, so a mismatch prints the full text.
        // Only the prefix is checked.
        assertTrue(error, error.startsWith("RequestFailed(code=10001, reason=AD_NO_FILL"))
    }
}
