/*
 * Drives the Mintegral partner adapter through the public Interstitial, Rewarded and Banner APIs,
 * against a local backend built from the instance and placement templates. @Before starts only the
 * backend, and each test starts the SDK itself, so the first test can check the init result
 * directly. An Events object records every callback as a string, with the impression's creative
 * id, and keeps the LoadResult of a failed load. Placements come in pairs, one loading by ad unit
 * and one by bid token, and each loop runs the same steps on both.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.backend.MediationBackend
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class XMediatorMintegralMediationNetworkTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var backend: MediationBackend

    /**
     * bid_token is added, with its leading comma, only when a token is given. instance("unit-itt",
     * "token-itt") yields params placement_id pl, unit_id unit-itt, bid_token token-itt and
     * reward_id coins; instance("unit-itt") leaves bid_token out.
     */
    private fun instance(unit: String, bidToken: String? = null) =
        """{"partnerId": "mintegral", "price": 1.0, "params": {"placement_id": "pl", "unit_id": "$unit"
            ${bidToken?.let { ""","bid_token": "$it"""" } ?: ""}, "reward_id": "coins"}}"""

    /**
     * vararg instances are joined with commas into the waterfall, in the order given.
     */
    private fun placement(id: String, adType: String, vararg instances: String) =
        """{"placementId": "$id", "adType": "$adType", "waterfall": [${instances.joinToString()}]}"""

    /**
     * Placement "fail" pairs an ad unit that has no fill with a bid token that has no fill, so
     * both of its instances fail.
     */
    private val config = """
        {"apps": {"app": {"partners": [
            {"partnerId": "mintegral", "partnerName": "Mintegral", "mode": "MEDIATION",
             "className": "com.drabenex.xmediator.mediation.mintegral.XMediatorMintegralMediationNetwork",
             "params": {"app_id": "app-id", "app_key": "app-key"}}
        ], "placements": [
            ${placement("itt", "INTERSTITIAL", instance("unit-itt"))},
            ${placement("itt-bid", "INTERSTITIAL", instance("unit-itt", bidToken = "token-itt"))},
            ${placement("rew", "REWARDED", instance("unit-rew"))},
            ${placement("rew-bid", "REWARDED", instance("unit-rew", bidToken = "token-rew"))},
            ${placement("ban", "BANNER", instance("unit-ban"))},
            ${placement("fail", "INTERSTITIAL", instance("nofill-unit"), instance("unit-itt", bidToken = "nofill-token"))}
        ]}}}
    """

    /** Every callback a public listener gets, in order. */
    private class Events : Interstitial.Listener, Rewarded.Listener, Banner.Listener {
        val all = mutableListOf<String>()
        /**
         * Set only by onFailedToLoad, so a successful load leaves it null.
         */
        var loadResult: LoadResult? = null
        override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
        override fun onLoaded(loadResult: LoadResult) { all += "loaded" }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            all += "failed $loadError"
            this.loadResult = loadResult
        }
        override fun onShowed() { all += "showed" }
        override fun onFailedToShow(showError: ShowError) { all += "failedToShow $showError" }
        /**
         * The creative id follows the ad unit for ad-unit loads and the bid token for bid loads,
         * e.g. creative-unit-itt and creative-token-itt.
         */
        override fun onImpression(impressionData: ImpressionData) { all += "impression ${impressionData.creativeId}" }
        /**
         * Network impressions are not recorded, so the banner's expected list holds only the SDK
         * impression.
         */
        override fun onNetworkImpression(loadResult: LoadResult) = Unit
        override fun onClicked() { all += "clicked" }
        override fun onDismissed() { all += "dismissed" }
        override fun onEarnedReward() { all += "reward" }
    }

    @Before
    fun start() {
        backend = startBackend(config)
    }

    @After
    fun stop() = backend.stop()

    /** Clicks the shown ad's dialog, then closes it. */
    private fun clickAndClose(events: Events) {
        // Called right after show, so the latest dialog is the one that show opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        dialog.dismiss()
        awaitMain { "dismissed" in events.all }
    }

    @Test
    fun `the network starts through the core`() {
        assertEquals(InitResult.Success(listOf(PartnerInitResult("mintegral", "Mintegral", null))), startSdk(activity, "app"))
    }

    @Test
    fun `an interstitial loads and shows by ad unit and, with a bid token, from the bid`() {
        startSdk(activity, "app")
        // A new Events object on each pass keeps each ad's sequence separate.
        for ((placementId, id) in listOf("itt" to "unit-itt", "itt-bid" to "token-itt")) {
            val events = Events()
            val interstitial = Interstitial.create(activity, placementId, test = false, verbose = false)
            interstitial.setListener(events)
            interstitial.load()
            // Waits for the first callback, whether success or failure. isReady then confirms that
            // it was a load.
            awaitMain { events.all.isNotEmpty() }
            assertTrue(interstitial.isReady())
            interstitial.show(activity)
            clickAndClose(events)

            assertEquals(listOf("loaded", "showed", "impression creative-$id", "clicked", "dismissed"), events.all)
        }
    }

    @Test
    fun `a rewarded ad pays its reward before it is dismissed, by ad unit and from the bid`() {
        startSdk(activity, "app")
        for ((placementId, id) in listOf("rew" to "unit-rew", "rew-bid" to "token-rew")) {
            val events = Events()
            val rewarded = Rewarded.create(activity, placementId, test = false, verbose = false)
            rewarded.setListener(events)
            rewarded.load()
            awaitMain { events.all.isNotEmpty() }
            rewarded.show(activity)
            clickAndClose(events)

            // The reward comes after the click and before the dismissal.
            assertEquals(listOf("loaded", "showed", "impression creative-$id", "clicked", "reward", "dismissed"), events.all)
        }
    }

    @Test
    fun `a banner loads, counts the network's impression and reports a click`() {
        startSdk(activity, "app")
        val events = Events()
        val banner = Banner.create(activity, "ban", Banner.Size.Phone, test = false, verbose = false)
        // The view is attached before the load, and the wait is for the impression rather than the
        // load, so the click follows the counted impression.
        activity.setContentView(banner.view)
        banner.setListener(events)
        banner.load()
        awaitMain { "impression creative-unit-ban" in events.all }
        (banner.view as ViewGroup).getChildAt(0).performClick()

        assertEquals(listOf("loaded", "impression creative-unit-ban", "clicked"), events.all)
    }

    @Test
    fun `an ad unit or a bid with no fill fails its instance as RequestFailed`() {
        startSdk(activity, "app")
        val events = Events()
        val interstitial = Interstitial.create(activity, "fail", test = false, verbose = false)
        interstitial.setListener(events)
        interstitial.load()
        awaitMain { events.all.isNotEmpty() }

        // The only callback is the NoFill failure. The load result it carries lists both instances
        // with code 3, one failing by ad unit and one by bid.
        assertEquals(listOf("failed NoFill"), events.all)
        assertEquals(
            List(2) { "RequestFailed(code=3, reason=null, message=no fill)" },
            events.loadResult!!.instanceResults.map { it.error },
        )
    }
}
