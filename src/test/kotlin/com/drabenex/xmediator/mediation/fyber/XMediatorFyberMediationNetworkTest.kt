/*
 * Runs the Fyber network class through the public ad APIs against a backend with one partner whose
 * app_id is fyber-app. Each placement holds one Fyber waterfall line priced 2.5, and the
 * placements differ only in their params. setUp starts a new backend before every test and
 * tearDown stops it. Each test starts the SDK itself and records callbacks with the shared
 * AdEvents helper, whose show helper clicks and closes the ad dialog.
 */
package com.drabenex.xmediator.mediation.fyber

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.mediation.AdEvents
import com.drabenex.xmediator.mediation.showAndClose
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XMediatorFyberMediationNetworkTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var backend: MediationBackend
    private val events = AdEvents()

    /**
     * Builds a placement whose waterfall is one Fyber line at 2.5, so every ecpm checked here is
     * 2.5. params must be a JSON object string.
     */
    private fun placement(id: String, adType: String, params: String) =
        """{"placementId": "$id", "adType": "$adType", "waterfall": [{"partnerId": "fyber", "params": $params, "price": 2.5}]}"""

    @Before
    fun setUp() {
        // The rew placement adds mute_video and keywords beside spot_id, and no-spot has empty
        // params for the failure test.
        backend = startBackend(
            """{"apps": {"app-1": {"partners": [{"partnerId": "fyber", "partnerName": "Fyber",
                "className": "com.drabenex.xmediator.mediation.fyber.XMediatorFyberMediationNetwork",
                "params": {"app_id": "fyber-app"}, "mode": "MEDIATION"}],
              "placements": [${placement("itt", "INTERSTITIAL", """{"spot_id": "spot-itt"}""")},
                ${placement("rew", "REWARDED", """{"spot_id": "spot-rew", "mute_video": true, "keywords": "k"}""")},
                ${placement("ban", "BANNER", """{"spot_id": "spot-ban"}""")},
                ${placement("no-spot", "INTERSTITIAL", "{}")}]}}}"""
        )
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun `the network starts with the partner's params`() {
        // A partner result with no error shows that the network started with the partner's params.
        assertEquals(InitResult.Success(listOf(PartnerInitResult("fyber", "Fyber", null))), startSdk(activity, "app-1"))
    }

    @Test
    fun `an interstitial loads and shows with its callbacks`() {
        startSdk(activity, "app-1")
        val interstitial = Interstitial.create(activity, "itt", false, false).apply { setListener(events) }
        interstitial.load()
        awaitMain { interstitial.isReady() }
        events.showAndClose { interstitial.show(activity) }

        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events.events)
        // The impression names the network and carries the line's price, 2.5.
        assertEquals("Fyber" to 2.5f, events.impression!!.networkName to events.impression!!.ecpm)
    }

    @Test
    fun `a rewarded loads and shows, rewarding before it is dismissed`() {
        startSdk(activity, "app-1")
        val rewarded = Rewarded.create(activity, "rew", false, false).apply { setListener(events) }
        rewarded.load()
        awaitMain { rewarded.isReady() }
        events.showAndClose { rewarded.show(activity) }

        // The reward falls between the click and dismissed.
        assertEquals(listOf("loaded", "showed", "impression", "clicked", "reward", "dismissed"), events.events)
        assertEquals("Fyber", events.impression!!.networkName)
    }

    @Test
    fun `a banner loads into the placement's view, counts the network's impression and its click`() {
        startSdk(activity, "app-1")
        val banner = Banner.create(activity, "ban", Banner.Size.Phone, false, false).apply { setListener(events) }
        // The banner's view is set as the activity's content before load. Its network child, two
        // levels down, later takes the click.
        activity.setContentView(banner.view)
        banner.load()
        awaitMain { "impression" in events.events }
        ((banner.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()

        // A banner reports the network's own impression before the public impression, which is why
        // the wait above is on impression.
        assertEquals(listOf("loaded", "networkImpression", "impression", "clicked"), events.events)
        assertEquals("Fyber", events.impression!!.networkName)
    }

    @Test
    fun `params without a spot id fail to create the adapter`() {
        startSdk(activity, "app-1")
        Interstitial.create(activity, "no-spot", false, false).apply { setListener(events) }.load()
        awaitMain { events.events.isNotEmpty() }

        // Publicly the load fails as NoFill, while the single instance result carries the cause,
        // InvalidConfiguration, because spot_id is missing.
        assertEquals(listOf("failed:NoFill"), events.events)
        assertEquals("InvalidConfiguration", events.loadResult!!.instanceResults.single().error)
    }
}
