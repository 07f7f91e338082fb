/*
 * Runs both FairBid network classes through the public Interstitial and Rewarded APIs against one
 * backend config with four placements. int-1 mixes a bid with a waterfall line at 3.0, and rew-1
 * and int-pb rely on bids. int-pb also adds a postbid partner at 5.0, and int-bad has a waterfall
 * line without placement_id. Each test gets a new events recorder and a backend that is started at
 * construction and stopped in stop. start requires both partners to initialize with no error
 * before any test runs, and results are read from what events recorded.
 */
package com.drabenex.xmediator.mediation.fairbid

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * FairBid through the core: both network classes are created by class name from the backend's JSON. The SDK
 * stand-in starts once per sandbox, so each test holds whether or not an earlier one started it.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorFairBidMediationNetworkTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * JUnit builds a new instance per test, so this recorder never carries names from another
     * test.
     */
    private val events = FairBidEvents()
    private val config = """
        {"apps": {"app-fb": {
          "partners": [
            {"partnerId": "fairbid", "partnerName": "FairBid", "className": "$FAIRBID", "params": {"app_id": "fb-app"},
             "mode": "CLIENT_BIDDING", "bidConfig": {
               "int-1": [{"bidID": "fb-int", "adType": "INTERSTITIAL"}],
               "rew-1": [{"bidID": "fb-rew", "adType": "REWARDED"}],
               "int-pb": [{"bidID": "fb-int-pb", "adType": "INTERSTITIAL"}]}},
            {"partnerId": "fairbid-pb", "partnerName": "FairBid Postbid", "className": "$FAIRBID_POSTBID",
             "params": {"app_id": "fb-app"}, "mode": "MEDIATION"}
          ],
          "placements": [
            {"placementId": "int-1", "adType": "INTERSTITIAL",
             "waterfall": [{"partnerId": "fairbid", "params": {"placement_id": "fb-int-unfilled"}, "price": 3.0}]},
            {"placementId": "rew-1", "adType": "REWARDED", "waterfall": []},
            {"placementId": "int-pb", "adType": "INTERSTITIAL", "waterfall": [],
             "postbid": [{"partnerId": "fairbid-pb", "params": {"placement_id": "fb-pb"}, "price": 5.0}]},
            {"placementId": "int-bad", "adType": "INTERSTITIAL",
             "waterfall": [{"partnerId": "fairbid", "params": {}, "price": 1.0}]}
          ]}}}
    """
    private val backend = startBackend(config)

    @Before
    fun start() {
        // Both partners must come back with a null error, or every test fails here before anything
        // loads.
        assertEquals(
            InitResult.Success(listOf(PartnerInitResult("fairbid", "FairBid", null), PartnerInitResult("fairbid-pb", "FairBid Postbid", null))),
            startSdk(activity, "app-fb"),
        )
    }

    @After
    fun stop() = backend.stop()

    /**
     * Blocks until the first recorded name, which is the load outcome because prebidding adds no
     * name.
     */
    private fun loadInterstitial(placementId: String) = Interstitial.create(activity, placementId, false, false).apply {
        setListener(events)
        load()
        awaitMain { events.names.isNotEmpty() }
    }

    /**
     * The wait on impression ensures the dialog is open before its content's first child is
     * clicked. The wait on dismissed lets the close finish before the test asserts.
     */
    private fun showClickAndDismiss(show: () -> Unit) {
        show()
        awaitMain { "impression" in events.names }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        dialog.dismiss()
        awaitMain { "dismissed" in events.names }
    }

    @Test
    fun `an interstitial bid enters the waterfall by price, loads through the waterfall adapter and shows`() {
        val interstitial = loadInterstitial("int-1")
        // The bid for fb-int comes back at 2.0 with no error.
        assertEquals(listOf(PrebidResult("fairbid", "FairBid", "fb-int", 2.0f, null)), events.prebidding!!.results)
        // By price, the 3.0 waterfall line is tried first and fails with the network's
        // already_loaded message. The 2.0 bid, placed below it, then loads. The error strings are
        // the LoadError's text form.
        assertEquals(
            listOf(
                InstanceResult("fairbid", "FairBid", 3.0f, bid = false, postbid = false, loaded = false,
                    error = "RequestFailed(code=9001, reason=null, message=already_loaded)"),
                InstanceResult("fairbid", "FairBid", 2.0f, bid = true, postbid = false, loaded = true, error = null),
            ),
            events.loadResult!!.instanceResults,
        )
        assertTrue(interstitial.isReady())

        showClickAndDismiss { interstitial.show(activity) }

        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events.names)
        // The impression's ecpm is the winning bid's price, 2.0, not the 3.0 of the line that
        // failed.
        assertEquals(2.0f, events.impression!!.ecpm)
    }

    @Test
    fun `a rewarded ad loads through its bid and rewards before it is dismissed`() {
        val rewarded = Rewarded.create(activity, "rew-1", false, false).apply {
            setListener(events)
            load()
            awaitMain { events.names.isNotEmpty() }
        }

        showClickAndDismiss { rewarded.show(activity) }

        // The reward is reported after the click and before dismissed.
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "reward", "dismissed"), events.names)
    }

    @Test
    fun `the postbid network wins when its price beats the waterfall's`() {
        val interstitial = loadInterstitial("int-pb")

        // Each pair is loaded to postbid. The bid for fb-int-pb loads first, then the postbid line
        // at 5.0 also loads and wins. Even so, the listener hears a single loaded.
        assertEquals(
            listOf(true to false, true to true),
            events.loadResult!!.instanceResults.map { it.loaded to it.postbid },
        )
        assertEquals(listOf("loaded"), events.names)
        assertTrue(interstitial.isReady())
    }

    @Test
    fun `an instance whose params lack the placement id fails as InvalidConfiguration`() {
        loadInterstitial("int-bad")

        assertEquals(listOf("failedToLoad"), events.names)
        // No bid is configured for int-bad, so its one waterfall instance is the only result, and
        // its missing placement_id gives InvalidConfiguration.
        assertEquals("InvalidConfiguration", events.loadResult!!.instanceResults.single().error)
    }

    @Test
    fun `a changed child-directed flag is refused, to the bidder and to the waterfall`() {
        // Consent is process-wide state. The finally block restores the defaults even when the
        // load throws.
        XMediatorSdk.setConsentInformation(ConsentInformation(isChildDirected = true))
        try {
            loadInterstitial("int-1")
        } finally {
            XMediatorSdk.setConsentInformation(ConsentInformation())
        }

        // The same refusal reaches both the prebid result and the waterfall instance, so the load
        // fails with no source left.
        val refused = "RequestFailed(code=null, reason=null, message=is_child_directed_changed)"
        assertEquals(listOf("failedToLoad"), events.names)
        assertEquals(refused, events.prebidding!!.results.single().error)
        assertEquals(listOf(refused), events.loadResult!!.instanceResults.map { it.error })
    }

    @Test
    fun `a banner bidder request to a network that never started fails as Unexpected`() {
        // The network object is created directly, never started, and then asked for a banner
        // bidder with empty consent values.
        val config = BannerBidderConfiguration(
            BidSlot("fb-banner", AdType.BANNER), BannerSize.Phone, ConsentConfiguration(null, null, null, null),
        )

        // createBannerBidderAdapter suspends, so runBlocking waits for its Either result.
        assertEquals(
            Either.Error(AdapterLoadError.Unexpected),
            runBlocking { XMediatorFairBidMediationNetwork().createBannerBidderAdapter(config) },
        )
    }
}
