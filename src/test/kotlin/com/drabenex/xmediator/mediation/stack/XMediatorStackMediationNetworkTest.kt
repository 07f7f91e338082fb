/*
 * Tests the Stack mediation network. Here every fill comes from client bids listed in the
 * partner's bidConfig, not from waterfall params. Setup starts the backend and the SDK. Each test
 * then loads one ad type, checks the prebid and instance results, drives a show or a click, and
 * compares the recorded callback sequence. The interstitial case mixes an MRAID slot with a VAST
 * slot, the rewarded case pairs a failing slot with a filling one, and the banner case waits for
 * the network impression.
 */
package com.drabenex.xmediator.mediation.stack

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.mediation.AdEvents
import com.drabenex.xmediator.mediation.clickAndCloseAdDialog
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
class XMediatorStackMediationNetworkTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var backend: MediationBackend

    /**
     * Returns a single slot object, not an array, so one bidConfig array can combine slots of
     * different bidType.
     */
    private fun slot(bidId: String, adType: String, bidType: String) =
        """{"bidID": "$bidId", "adType": "$adType", "bidType": "$bidType"}"""

    /**
     * "itt" and "ban" have empty waterfalls, so any fill must come from their bids. "rew" has one
     * stack entry with empty params, priced 2.0, next to two bid slots, the first of which is
     * named for no fill.
     */
    private val config = """
        {"apps": {"app-1": {"partners": [
            {"partnerId": "stack", "partnerName": "Stack", "mode": "CLIENT_BIDDING", "params": {"source_id": "source"},
             "className": "com.drabenex.xmediator.mediation.stack.XMediatorStackMediationNetwork",
             "bidConfig": {
                "itt": [${slot("itt-static", "INTERSTITIAL", "MRAID")}, ${slot("itt-video", "INTERSTITIAL", "VAST")}],
                "rew": [${slot("nofill-rew", "REWARDED", "VAST")}, ${slot("rew-1", "REWARDED", "VAST")}],
                "ban": [${slot("ban-1", "BANNER", "MRAID")}]}}
        ], "placements": [
            {"placementId": "itt", "adType": "INTERSTITIAL", "waterfall": []},
            {"placementId": "rew", "adType": "REWARDED", "waterfall": [{"partnerId": "stack", "params": {}, "price": 2.0}]},
            {"placementId": "ban", "adType": "BANNER", "waterfall": []}
        ]}}}
    """

    @Before
    fun setUp() {
        backend = startBackend(config)
        // The start must report the single stack partner. Otherwise no test gets past setup.
        assertEquals(InitResult.Success(listOf(PartnerInitResult("stack", "Stack", null))), startSdk(activity, "app-1"))
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun `MRAID and VAST interstitial bids both enter the waterfall and the winner shows`() {
        val events = AdEvents()
        val interstitial = Interstitial.create(activity, "itt", test = true, verbose = false)
        interstitial.setListener(events)
        interstitial.load()
        events.awaitLoad()

        // Both slots bid, each at 1.0f, and the results come in bidConfig order.
        assertEquals(listOf(1.0f, 1.0f), events.prebid!!.results.map { it.price })
        // The winning bid is the first instance. The test does not check which of the two equal
        // bids it is.
        assertTrue(events.loadResult!!.instanceResults.first().let { it.bid && it.loaded })
        interstitial.show(activity)
        clickAndCloseAdDialog(events)
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events.events)
    }

    @Test
    fun `a failed rewarded request is RequestFailed, an instance without a bid is invalid, the bid shows and pays`() {
        val events = AdEvents()
        val rewarded = Rewarded.create(activity, "rew", test = true, verbose = false)
        rewarded.setListener(events)
        rewarded.load()
        events.awaitLoad()

        // Destructuring requires at least two prebid results, in bidConfig order: "nofill-rew"
        // first and "rew-1" second.
        val (failed, won) = events.prebid!!.results
        // The whole string is compared, so code, reason and message must all match exactly.
        assertEquals("RequestFailed(code=103, reason=null, message=no fill)", failed.error)
        assertEquals(1.0f, won.price)
        // The 2.0 waterfall entry with empty params comes first and is InvalidConfiguration. The
        // bid instance follows it and loads.
        val (invalid, winner) = events.loadResult!!.instanceResults
        assertEquals("InvalidConfiguration", invalid.error)
        assertTrue(winner.bid && winner.loaded)
        rewarded.show(activity)
        clickAndCloseAdDialog(events)
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "reward", "dismissed"), events.events)
    }

    @Test
    fun `a banner bid renders its view, whose display is the impression`() {
        val events = AdEvents()
        val banner = Banner.create(activity, "ban", Banner.Size.Phone, test = true, verbose = false)
        banner.setListener(events)
        // The banner view goes into the activity before load, because this test counts the ad's
        // display as the impression.
        activity.setContentView(banner.view)
        banner.load()
        events.awaitLoad()
        // awaitLoad returns once "loaded" is recorded. The network impression arrives later on the
        // main looper, so the test waits for it before clicking.
        awaitMain { "networkImpression" in events.events }

        (banner.view as ViewGroup).getChildAt(0).performClick()
        // The network's impression is recorded just before the SDK's own "impression", and both
        // come before the click.
        assertEquals(listOf("loaded", "networkImpression", "impression", "clicked"), events.events)
    }
}
