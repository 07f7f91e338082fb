/*
 * Runs the Pangle mediation network end to end against a local test backend under Robolectric.
 * Each test starts the backend on the shared config, starts the SDK for "app-1", and then drives
 * interstitial, rewarded and banner placements through the public Interstitial, Rewarded and
 * Banner APIs. An AdEvents listener records the callbacks. The load helpers block until the load
 * result arrives, so the assertions after them can read instanceResults and prebid results
 * directly. The plain placements check the error of each waterfall entry, and the "-bid"
 * placements check that a client bid wins and renders.
 */
package com.drabenex.xmediator.mediation.pangle

import android.app.Activity
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.mediation.AdEvents
import com.drabenex.xmediator.mediation.clickAndCloseAdDialog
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
class XMediatorPangleMediationNetworkTest {

    /**
     * JUnit builds a new instance for every test, so each test gets a fresh activity. That
     * activity gives the context for starting the SDK and creating ads, and shows run in it.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var backend: MediationBackend

    /**
     * Builds one pangle waterfall entry. For example, instance("itt-1", 1.0) gives an entry whose
     * params carry placement_id "itt-1" and whose price is 1.0.
     */
    private fun instance(placementId: String, price: Double) =
        """{"partnerId": "pangle", "params": {"placement_id": "$placementId"}, "price": $price}"""

    /**
     * Builds a bid config array with one MRAID slot. Each slot here declares the ad type of the
     * placement it is keyed under in bidConfig.
     */
    private fun slot(bidId: String, adType: String) = """[{"bidID": "$bidId", "adType": "$adType", "bidType": "MRAID"}]"""

    /**
     * The "itt" waterfall is priced 3.0, 2.0 and 1.0. The first entry has empty params and so no
     * placement_id, the second names a placement the tests expect to get no fill, and only the
     * third fills. Each "-bid" placement pairs its bidConfig slot with a single 0.5 waterfall
     * instance.
     */
    private val config = """
        {"apps": {"app-1": {"partners": [
            {"partnerId": "pangle", "partnerName": "Pangle", "mode": "CLIENT_BIDDING", "params": {"app_id": "app"},
             "className": "com.drabenex.xmediator.mediation.pangle.XMediatorPangleMediationNetwork",
             "bidConfig": {"itt-bid": ${slot("slot-itt", "INTERSTITIAL")}, "rew-bid": ${slot("slot-rew", "REWARDED")},
                           "ban-bid": ${slot("slot-ban", "BANNER")}}}
        ], "placements": [
            {"placementId": "itt", "adType": "INTERSTITIAL", "waterfall": [
                {"partnerId": "pangle", "params": {}, "price": 3.0}, ${instance("nofill-itt", 2.0)}, ${instance("itt-1", 1.0)}]},
            {"placementId": "rew", "adType": "REWARDED", "waterfall": [${instance("rew-1", 1.0)}]},
            {"placementId": "ban", "adType": "BANNER", "waterfall": [${instance("ban-1", 1.0)}]},
            {"placementId": "itt-bid", "adType": "INTERSTITIAL", "waterfall": [${instance("itt-1", 0.5)}]},
            {"placementId": "rew-bid", "adType": "REWARDED", "waterfall": [${instance("rew-1", 0.5)}]},
            {"placementId": "ban-bid", "adType": "BANNER", "waterfall": [${instance("ban-1", 0.5)}]}
        ]}}}
    """

    @Before
    fun setUp() {
        // startBackend sets the SDK's host setting, so it must run before startSdk.
        backend = startBackend(config)
        // The start must report exactly one partner, pangle, with a null last field. Otherwise
        // every test fails here, before any load.
        assertEquals(InitResult.Success(listOf(PartnerInitResult("pangle", "Pangle", null))), startSdk(activity, "app-1"))
    }

    @After
    fun tearDown() {
        // Stops the backend after each test, so the next test's setUp starts its own.
        backend.stop()
    }

    /**
     * Creates the ad in test mode and attaches the recorder before load(), so "loaded" is not
     * missed. It then blocks in awaitLoad until the load result is in, and returns the ad with its
     * events.
     */
    private fun loadInterstitial(placementId: String): Pair<Interstitial, AdEvents> {
        val events = AdEvents()
        val interstitial = Interstitial.create(activity, placementId, test = true, verbose = false)
        interstitial.setListener(events)
        interstitial.load()
        events.awaitLoad()
        return interstitial to events
    }

    private fun loadRewarded(placementId: String): Pair<Rewarded, AdEvents> {
        val events = AdEvents()
        val rewarded = Rewarded.create(activity, placementId, test = true, verbose = false)
        rewarded.setListener(events)
        rewarded.load()
        events.awaitLoad()
        return rewarded to events
    }

    /**
     * Only the Phone size is exercised in this class.
     */
    private fun loadBanner(placementId: String): Pair<Banner, AdEvents> {
        val events = AdEvents()
        val banner = Banner.create(activity, placementId, Banner.Size.Phone, test = true, verbose = false)
        banner.setListener(events)
        banner.load()
        events.awaitLoad()
        return banner to events
    }

    @Test
    fun `an interstitial loads past instances without a placement or fill, is ready at once, and shows`() {
        val (interstitial, events) = loadInterstitial("itt")

        // The instance results follow the waterfall order. Index 0 is the entry with empty params,
        // index 1 is "nofill-itt" and index 2 is "itt-1".
        val results = events.loadResult!!.instanceResults
        assertEquals("InvalidConfiguration", results[0].error)
        // Only the prefix is compared, so the rest of the RequestFailed text can vary without
        // failing the test.
        assertTrue(results[1].error!!.startsWith("RequestFailed(code=20001"))
        assertTrue(results[2].loaded)
        // Readiness is checked right after awaitLoad, without waiting on the main looper.
        assertTrue(interstitial.isReady())
        interstitial.show(activity)
        // The expected list has no "reward" entry, since an interstitial pays none.
        clickAndCloseAdDialog(events)
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events.events)
    }

    @Test
    fun `a rewarded ad loads, shows and pays the reward before it is dismissed`() {
        val (rewarded, events) = loadRewarded("rew")

        rewarded.show(activity)
        clickAndCloseAdDialog(events)
        // List equality checks order as well, so "reward" must arrive before "dismissed".
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "reward", "dismissed"), events.events)
    }

    @Test
    fun `a banner loads its view into the banner and reports clicks`() {
        val (banner, events) = loadBanner("ban")

        // Exactly one child means the network's ad view was added into the banner's container.
        assertEquals(1, (banner.view as android.view.ViewGroup).childCount)
        (banner.view as android.view.ViewGroup).getChildAt(0).performClick()
        // A banner records neither "showed" nor "dismissed", and its impression comes before the
        // click.
        assertEquals(listOf("loaded", "impression", "clicked"), events.events)
    }

    @Test
    fun `a won bid is rendered from the ad its bidder loaded, for each ad type`() {
        val (interstitial, ittEvents) = loadInterstitial("itt-bid")
        val (rewarded, rewEvents) = loadRewarded("rew-bid")
        val (banner, banEvents) = loadBanner("ban-bid")

        for (events in listOf(ittEvents, rewEvents, banEvents)) {
            // Each "-bid" placement has one slot, so each prebid holds a single result priced
            // 1.0f, above the 0.5 waterfall instance.
            assertEquals(1.0f, events.prebid!!.results.single().price)
            // single() also requires that just one instance produced a result, the winning bid, so
            // the 0.5 instance left no result of its own.
            val winner = events.loadResult!!.instanceResults.single()
            assertTrue(winner.bid && winner.loaded)
        }
        // All three ads load before any of them is shown, so each show renders the ad its bidder
        // loaded earlier.
        interstitial.show(activity)
        clickAndCloseAdDialog(ittEvents)
        rewarded.show(activity)
        clickAndCloseAdDialog(rewEvents)
        (banner.view as android.view.ViewGroup).getChildAt(0).performClick()
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), ittEvents.events)
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "reward", "dismissed"), rewEvents.events)
        assertEquals(listOf("loaded", "impression", "clicked"), banEvents.events)
    }
}
