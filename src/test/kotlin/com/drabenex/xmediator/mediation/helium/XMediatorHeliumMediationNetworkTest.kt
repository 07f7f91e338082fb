/*
 * Drives the Helium partner adapter end to end, through the public Rewarded and Banner APIs,
 * against a local mediation backend built from the JSON config below. Before each test the backend
 * starts first and the SDK second, for app "app-1". After each test the backend is stopped.
 * Listener callbacks append to the shared events list in the order they arrive, so tests assert on
 * positions and sequences. The last test calls the impression-data conversion directly, without
 * loading an ad.
 */
package com.drabenex.xmediator.mediation.helium

import android.app.Activity
import android.view.ViewGroup
import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.mediation.helium.adapter.HeliumBannerCache
import com.drabenex.xmediator.mediation.helium.utils.toAdapterImpressionInfo
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class XMediatorHeliumMediationNetworkTest {

    // The helium stand-in bids the price written after a placement's '@', and has no fill for "nofill".
    private val config = """
        {"apps": {"app-1": {
          "partners": [{"partnerId": "helium", "partnerName": "Helium",
            "className": "com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork",
            "params": {"app_id": "helium-app", "cache_banner": true}, "mode": "CLIENT_BIDDING",
            "bidConfig": {"banner-bid": [{"bidID": "bid@1.5", "adType": "BANNER", "bidType": "MRAID"}],
                          "banner-noprice": [{"bidID": "bid", "adType": "BANNER"}]}}],
          "placements": [
            {"placementId": "rewarded", "adType": "REWARDED",
             "waterfall": [{"partnerId": "helium", "params": {"placement_id": "rv@1.0"}, "price": 1.0}],
             "postbid": [{"partnerId": "helium", "params": {"placement_id": "rv-postbid@2.5"}, "price": 2.5}]},
            {"placementId": "banner", "adType": "BANNER",
             "waterfall": [{"partnerId": "helium", "params": {"placement_id": "banner@1.0"}, "price": 1.0}]},
            {"placementId": "banner-bid", "adType": "BANNER",
             "waterfall": [{"partnerId": "helium", "params": {"placement_id": "banner@1.0"}, "price": 1.0}]},
            {"placementId": "banner-noprice", "adType": "BANNER",
             "waterfall": [{"partnerId": "helium", "params": {"placement_id": "nofill"}, "price": 3.0},
                           {"partnerId": "helium", "params": {"placement_id": "noprice"}, "price": 1.0}]}
          ]}}}
    """

    /**
     * setup() takes the activity through its start-up lifecycle, so it can hold content views and
     * host the dialogs that the rewarded test clicks.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var backend: MediationBackend
    private lateinit var initResult: InitResult
    /**
     * Holds mixed entries: PrebiddingResults, a LoadResult, or a LoadError-to-LoadResult pair from
     * loads, and strings for the other callbacks. The banner tests read entries by index, so the
     * order in which callbacks arrive is part of what they check.
     */
    private val events = mutableListOf<Any>()

    private val bannerListener = object : Banner.Listener {
        override fun onPrebiddingFinished(result: PrebiddingResults) { events += result }
        override fun onLoaded(loadResult: LoadResult) { events += loadResult }
        // A failure is stored as a Pair so that loadBanner's wait can tell it apart from a
        // success. The LoadResult inside the pair may be null.
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += loadError to loadResult }
        override fun onShowed() { events += "showed" }
        override fun onFailedToShow(showError: ShowError) { events += showError }
        // The ecpm goes into the string, so assertions also check the price behind the impression,
        // e.g. "impression 1.5" for the bid.
        override fun onImpression(impressionData: ImpressionData) { events += "impression ${impressionData.ecpm}" }
        override fun onNetworkImpression(loadResult: LoadResult) { events += "network impression" }
        override fun onClicked() { events += "clicked" }
        override fun onDismissed() { events += "dismissed" }
    }

    @Before
    fun start() {
        backend = startBackend(config)
        initResult = startSdk(activity, "app-1")
    }

    @After
    fun stop() = backend.stop()

    /**
     * Builds an expected per-instance result. loaded is derived from error, so instance(3.0f,
     * error = "x") expects a failed instance and instance(2.5f, postbid = true) expects a loaded
     * postbid one.
     */
    private fun instance(price: Float, bid: Boolean = false, postbid: Boolean = false, error: String? = null) =
        InstanceResult("helium", "Helium", price, bid, postbid, loaded = error == null, error = error)

    /** Loads [placementId] into a banner already on screen. */
    private fun loadBanner(placementId: String): Banner =
        Banner.create(activity, placementId, Banner.Size.Phone, false, false).apply {
            activity.setContentView(view)
            setListener(bannerListener)
            load()
            // Waits for either outcome, a LoadResult or the Pair from onFailedToLoad, so the
            // no-fill test returns instead of waiting for a success that never comes.
            awaitMain { events.any { it is LoadResult || it is Pair<*, *> } }
        }

    @Test
    fun `the helium network starts from the partner's class name`() {
        // The partner is created from the className in the config and reports success with a null
        // last field.
        assertEquals(InitResult.Success(listOf(PartnerInitResult("helium", "Helium", null))), initResult)
    }

    @Test
    fun `the postbid rewarded ad beats the cheaper waterfall and shows with its callbacks and reward`() {
        // Placement "rewarded" has a waterfall instance at 1.0 and a postbid instance at 2.5. Both
        // load, and the impression reports 2.5, the postbid price.
        val rewarded = Rewarded.create(activity, "rewarded", false, false)
        rewarded.setListener(object : Rewarded.Listener {
            override fun onEarnedReward() { events += "reward" }
            override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
            // Only the instance results are recorded here, so the first expected entry is a list,
            // not a LoadResult.
            override fun onLoaded(loadResult: LoadResult) { events.add(loadResult.instanceResults) }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += loadError }
            override fun onShowed() { events += "showed" }
            override fun onFailedToShow(showError: ShowError) { events += showError }
            override fun onImpression(impressionData: ImpressionData) { events += "impression ${impressionData.ecpm}" }
            override fun onClicked() { events += "clicked" }
            override fun onDismissed() { events += "dismissed" }
        })
        rewarded.load()
        awaitMain { rewarded.isReady() }
        rewarded.show(activity)
        // The shown ad is a dialog. Clicking the first child of its content and then dismissing it
        // produce the clicked and dismissed callbacks.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        dialog.dismiss()
        awaitMain { "dismissed" in events }

        // The reward must come after clicked and before dismissed. Any other order fails the
        // comparison.
        assertEquals(
            listOf(
                listOf(instance(1.0f), instance(2.5f, postbid = true)),
                "showed", "impression 2.5", "clicked", "reward", "dismissed",
            ),
            events,
        )
    }

    @Test
    fun `the postbid banner reports loaded, then the impression its network reports on screen, and clicks`() {
        val banner = loadBanner("banner")
        // The banner's first child must be the partner's banner view, or the cast throws.
        val adView = (banner.view as ViewGroup).getChildAt(0) as ChartboostMediationBannerAdView
        adView.performClick()

        // events[1] is the load outcome, and the placement's single waterfall instance at 1.0 is
        // the only one it reports.
        assertEquals(listOf(instance(1.0f)), (events[1] as LoadResult).instanceResults)
        // drop(2) skips the first two entries. The network impression must be reported before the
        // SDK's own impression.
        assertEquals(listOf("network impression", "impression 1.0", "clicked"), events.drop(2))
    }

    @Test
    fun `the banner bidder's bid enters the waterfall and its instance shows the bidder's view, with its impression and click`() {
        val banner = loadBanner("banner-bid")
        val adView = (banner.view as ViewGroup).getChildAt(0) as ChartboostMediationBannerAdView
        adView.performClick()

        assertEquals(PrebiddingResults(listOf(PrebidResult("helium", "Helium", "bid@1.5", 1.5f, null))), events[0])
        assertEquals(listOf(instance(1.5f, bid = true)), (events[1] as LoadResult).instanceResults)
        // assertSame checks identity: the view on screen is the very banner that HeliumBannerCache
        // holds under the bid id.
        assertSame(HeliumBannerCache.get("bid@1.5")!!.banner, adView)
        assertEquals(listOf("network impression", "impression 1.5", "clicked"), events.drop(2))
    }

    @Test
    fun `a load with no price or no fill fails with the adapters' codes`() {
        // "banner-noprice" has a bid with id "bid", which carries no price, plus waterfall
        // instances "nofill" at 3.0 and "noprice" at 1.0.
        loadBanner("banner-noprice")

        // The same message, with code 100002, is expected both for the failed prebid and for the
        // waterfall instance "noprice".
        val noPrice = "RequestFailed(code=100002, reason=null, message=No price in bid info)"
        assertEquals(PrebiddingResults(listOf(PrebidResult("helium", "Helium", "bid", null, noPrice))), events[0])
        val (error, loadResult) = events[1] as Pair<*, *>
        assertEquals(LoadError.NoFill, error)
        // Instances appear in waterfall order, 3.0 before 1.0. The nofill one fails with code 300
        // and reason NO_FILL, and the overall error is NoFill.
        assertEquals(
            listOf(
                instance(3.0f, error = "RequestFailed(code=300, reason=NO_FILL, message=No ad for nofill)"),
                instance(1.0f, error = noPrice),
            ),
            (loadResult as LoadResult).instanceResults,
        )
    }

    @Test
    fun `impression data whose revenue is null reports an ecpm of 0`() {
        // The revenue is present but set to JSON null, not left out, and the conversion turns it
        // into an ecpm of 0.
        val data = ChartboostMediationImpressionData("banner", JSONObject().put("ad_revenue", JSONObject.NULL))

        assertEquals(0f, data.toAdapterImpressionInfo().ecpm)
    }
}
