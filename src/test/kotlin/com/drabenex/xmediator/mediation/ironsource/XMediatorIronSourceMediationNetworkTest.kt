/*
 * Drives the IronSource partner adapter through the public Interstitial, Rewarded and Banner APIs,
 * against local backends whose JSON each test builds from the partner, instance and app templates.
 * start launches a backend, keeps it for the @After stop, and starts the SDK for one app key,
 * asserting that the partner initialized. A Recorder turns each callback into a string in events
 * and keeps the last LoadResult, so tests compare whole callback sequences and per-instance
 * errors. Fullscreen ads go through showClickAndClose, which clicks and closes the ad's dialog.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.FullscreenAdListener
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class XMediatorIronSourceMediationNetworkTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private var loadResult: LoadResult? = null
    /**
     * A test may start more than one backend, so all of them are kept and stopped after it.
     */
    private val backends = mutableListOf<MediationBackend>()

    @After
    fun stopBackends() = backends.forEach { it.stop() }

    /**
     * params is inserted as raw text, so callers must pass a JSON object.
     */
    private fun partner(params: String) = """{"partnerId": "is", "partnerName": "IronSource", "mode": "MEDIATION",
        "className": "com.drabenex.xmediator.mediation.ironsource.XMediatorIronSourceMediationNetwork", "params": $params}"""

    /**
     * Every instance gets the same price, 1.0.
     */
    private fun instance(params: String) = """{"partnerId": "is", "price": 1.0, "params": $params}"""

    /**
     * Builds one app with a single partner and a placement "p" whose waterfall is the given
     * instances joined with commas. With no instances the waterfall is empty, as in the init test.
     */
    private fun app(partnerParams: String, adType: String, vararg instances: String) =
        """{"partners": [${partner(partnerParams)}], "placements": [{"placementId": "p", "adType": "$adType",
            "waterfall": [${instances.joinToString()}]}]}"""

    /** Starts the backend on [apps] and the SDK for [appKey]; the partner must start. */
    private fun start(appKey: String, apps: String) {
        // The backend starts before the SDK, and the assertion fails the test right here if the
        // partner does not start.
        backends += startBackend("""{"apps": {$apps}}""")
        assertEquals(InitResult.Success(listOf(PartnerInitResult("is", "IronSource", null))), startSdk(activity, appKey))
    }

    /**
     * One class implements all three listener interfaces so it serves every ad type.
     * onEarnedReward fires only for rewarded ads.
     */
    private inner class Recorder : Interstitial.Listener, Rewarded.Listener, Banner.Listener {
        override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
        /**
         * The qualified this is needed because the parameter has the same name as the property.
         */
        override fun onLoaded(loadResult: LoadResult) { this@XMediatorIronSourceMediationNetworkTest.loadResult = loadResult; events += "loaded" }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failed $loadError" }
        override fun onShowed() { events += "showed" }
        override fun onFailedToShow(showError: ShowError) { events += "failedToShow $showError" }
        override fun onImpression(impressionData: ImpressionData) { events += "impression" }
        override fun onNetworkImpression(loadResult: LoadResult) { events += "networkImpression" }
        override fun onClicked() { events += "clicked" }
        override fun onDismissed() { events += "dismissed" }
        override fun onEarnedReward() { events += "reward" }
    }

    /** Shows through [show], clicks the ad's dialog and closes it. */
    private fun showClickAndClose(show: () -> Unit) {
        show()
        // Waits for showed before reading the latest dialog, so the dialog found is the one this
        // show opened.
        awaitMain { "showed" in events }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        dialog.dismiss()
        awaitMain { "dismissed" in events }
    }

    @Test
    fun `init succeeds, and a start with another app key initializes the SDK again`() {
        // Two SDK starts with different app keys: the second initializes the partner again, with
        // key-b.
        val params = """{"app_key": "key-a"}"""
        start("app-a", """"app-a": ${app(params, "INTERSTITIAL")}""")
        start("app-b", """"app-b": ${app("""{"app_key": "key-b"}""", "INTERSTITIAL")}""")

        // A fresh network object still reports key-b as initialized and key-a as ReInitialization,
        // so the initialized key is kept outside any single network instance.
        val network = XMediatorIronSourceMediationNetwork()
        runBlocking {
            assertEquals(Either.Success(true), network.isInitialized(mapOf("app_key" to "key-b"), activity))
            assertEquals(Either.Error(AdapterLoadError.ReInitialization), network.isInitialized(mapOf("app_key" to "key-a"), activity))
        }
    }

    @Test
    fun `an interstitial and a rewarded load through the bidding API past a no-fill and show with their callbacks`() {
        val params = """{"app_key": "key-a"}"""
        // nofill-1 comes first in the waterfall and fails with code 509. i-1 then loads, so the
        // errors are [the 509 message, null].
        val noFill = instance("""{"instance_id": "nofill-1", "payload": "adm"}""")
        val fill = instance("""{"instance_id": "i-1", "payload": "adm"}""")
        // Both apps share the app key but define placement "p" with different ad types, so the
        // rewarded half restarts the SDK for app-r.
        start("app-a", """"app-a": ${app(params, "INTERSTITIAL", noFill, fill)}, "app-r": ${app(params, "REWARDED", fill)}""")

        val interstitial = Interstitial.create(activity, "p", false, false).apply { setListener(Recorder()) }
        interstitial.load()
        awaitMain { "loaded" in events }
        assertEquals(
            listOf("RequestFailed(code=509, reason=null, message=No fill)", null),
            loadResult!!.instanceResults.map { it.error },
        )
        showClickAndClose { interstitial.show(activity) }
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events)

        // Cleared so the rewarded sequence is compared on its own.
        events.clear()
        startSdk(activity, "app-r")
        val rewarded = Rewarded.create(activity, "p", false, false).apply { setListener(Recorder()) }
        rewarded.load()
        awaitMain { "loaded" in events }
        showClickAndClose { rewarded.show(activity) }
        // The reward arrives after the click and before the dismissal.
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "reward", "dismissed"), events)
    }

    @Test
    fun `a bidding banner loads into the banner view and reports its click`() {
        start("app-a", """"app-a": ${app("""{"app_key": "key-a"}""", "BANNER", instance("""{"instance_id": "b-1", "payload": "adm"}"""))}""")

        val banner = Banner.create(activity, "p", Banner.Size.Phone, false, false).apply { setListener(Recorder()) }
        banner.load()
        awaitMain { "loaded" in events }
        (banner.view as ViewGroup).getChildAt(0).performClick()

        // No showed or networkImpression entry is expected for this banner.
        assertEquals(listOf("loaded", "impression", "clicked"), events)
    }

    @Test
    fun `with the interstitial bidding API off, an interstitial without a payload loads and shows through the demand-only manager`() {
        // new_bidding_api_itt is given as the string "false", and the instance carries no payload.
        val params = """{"app_key": "key-demand-only", "new_bidding_api_itt": "false"}"""
        start("app-d", """"app-d": ${app(params, "INTERSTITIAL", instance("""{"instance_id": "d-1"}"""))}""")

        val interstitial = Interstitial.create(activity, "p", false, false).apply { setListener(Recorder()) }
        interstitial.load()
        awaitMain { "loaded" in events }
        showClickAndClose { interstitial.show(activity) }

        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events)
    }
}
