/*
 * Drives the LevelPlay partner adapter against local backends, mostly through the public
 * Interstitial and Banner APIs and in one part through LevelPlayBannerAdapter directly. start
 * launches a backend with one placement "p", keeps it for the @After stop, and starts the SDK for
 * app "app", asserting that the partner started. The banner test calls start twice to switch to
 * the new banner API. A Recorder turns callbacks into strings in events and keeps the last
 * LoadResult. An ImpressionRecorder registered on LevelPlayInterstitialHandler hears the raw
 * impression data alongside the adapter.
 */
package com.drabenex.xmediator.mediation.levelplay

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.levelplay.banner.BannerContainerView
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayBannerAdapter
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayInterstitialHandler
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayInterstitialListenerCallbacks
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class XMediatorLevelPlayMediationNetworkTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private var loadResult: LoadResult? = null
    /**
     * The banner test starts a second backend, so every backend is kept for stopping.
     */
    private val backends = mutableListOf<MediationBackend>()

    @After
    fun stopBackends() = backends.forEach { it.stop() }

    private fun instance(params: String) = """{"partnerId": "lp", "price": 1.0, "params": $params}"""

    /** Starts the backend with one placement "p" and the SDK; the LevelPlay partner must start. */
    private fun start(partnerParams: String, adType: String, vararg instances: String) {
        backends += startBackend("""{"apps": {"app": {"partners": [{"partnerId": "lp", "partnerName": "LevelPlay",
            "className": "com.drabenex.xmediator.mediation.levelplay.XMediatorLevelPlayMediationNetwork",
            "mode": "MEDIATION", "params": $partnerParams}],
            "placements": [{"placementId": "p", "adType": "$adType", "waterfall": [${instances.joinToString()}]}]}}}""")
        assertEquals(InitResult.Success(listOf(PartnerInitResult("lp", "LevelPlay", null))), startSdk(activity, "app"))
    }

    private inner class Recorder : Interstitial.Listener, Banner.Listener {
        override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
        override fun onLoaded(loadResult: LoadResult) { this@XMediatorLevelPlayMediationNetworkTest.loadResult = loadResult; events += "loaded" }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failed $loadError" }
        override fun onShowed() { events += "showed" }
        override fun onFailedToShow(showError: ShowError) { events += "failedToShow $showError" }
        override fun onImpression(impressionData: ImpressionData) { events += "impression" }
        override fun onNetworkImpression(loadResult: LoadResult) { events += "networkImpression" }
        override fun onClicked() { events += "clicked" }
        override fun onDismissed() { events += "dismissed" }
    }

    /** Hears the interstitial handler's fan-out beside the adapter, to see the impression data arrive. */
    private class ImpressionRecorder : LevelPlayInterstitialListenerCallbacks {
        /**
         * Collects the ad unit of each impression the handler forwards. Every other callback is
         * ignored.
         */
        val adUnits = mutableListOf<String?>()
        override fun onAdImpression(impressionData: com.ironsource.mediationsdk.impressionData.ImpressionData) {
            adUnits += impressionData.adUnit
        }
        override fun onAdReady(adInfo: AdInfo?) = Unit
        override fun onAdLoadFailed(error: IronSourceError?) = Unit
        override fun onAdOpened(adInfo: AdInfo?) = Unit
        override fun onAdShowSucceeded(adInfo: AdInfo?) = Unit
        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) = Unit
        override fun onAdClicked(adInfo: AdInfo?) = Unit
        override fun onAdClosed(adInfo: AdInfo?) = Unit
    }

    @Test
    fun `an interstitial loads and shows with its callbacks, and its impression data reaches the interstitial handler`() {
        start("""{"app_key": "lp-key"}""", "INTERSTITIAL", instance("{}"))
        // Registered before the load, so it is already listening when the impression arrives.
        val impressions = ImpressionRecorder().also { LevelPlayInterstitialHandler.add(it) }

        val interstitial = Interstitial.create(activity, "p", false, false).apply { setListener(Recorder()) }
        interstitial.load()
        awaitMain { "loaded" in events }
        interstitial.show(activity)
        awaitMain { "showed" in events }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        dialog.dismiss()
        awaitMain { "dismissed" in events }
        // Removed after the dismissal but before the assertions, so a failing assertion does not
        // leave it registered with the handler.
        LevelPlayInterstitialHandler.remove(impressions)

        assertEquals(listOf("loaded", "showed", "impression", "clicked", "dismissed"), events)
        // Exactly one impression reached the handler, tagged with the ad unit "interstitial".
        assertEquals(listOf("interstitial"), impressions.adUnits)
    }

    @Test
    fun `a banner loads and counts its impression on screen, through the V1 path and through the new API past a no-fill that fails as RequestFailed`() {
        start("""{"app_key": "lp-key"}""", "BANNER", instance("{}"))
        // The process's first V1 banner, asked for twice at once: the second asker waits for that load and hears
        // of it once; the first is cut off.
        val loads = mutableListOf<String>()
        // Two adapters are built directly with empty load params. Each records its name, or its
        // name with "failed", into loads.
        val adapters = listOf("first", "second").map { name ->
            LevelPlayBannerAdapter(WeakReference(activity), BannerSize.Phone, LevelPlayLoadParams.createFrom(emptyMap()))
                .apply {
                    loadListener = object : LoadableListener {
                        override fun onLoaded(loadAdapterInfo: AdapterLoadInfo?) { loads += name }
                        override fun onFailedToLoad(error: AdapterLoadError) { loads += "$name failed" }
                    }
                }
        }
        // Both loads start back to back, before either can finish.
        adapters.forEach { it.load() }
        awaitMain { loads.isNotEmpty() }
        // Runs every pending main-thread task, so a late callback to the first adapter would
        // already be in loads when the check runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("second"), loads)
        // Both are destroyed before the public banner below loads through the same V1 path.
        adapters.forEach { it.destroy() }

        val v1 = Banner.create(activity, "p", Banner.Size.Phone, false, false).apply { setListener(Recorder()) }
        // As the game's banner proxy does: the view is in the content, hidden until the banner loads.
        v1.view.visibility = View.GONE
        activity.addContentView(v1.view, ViewGroup.LayoutParams(320, 50))
        v1.load()
        awaitMain { "loaded" in events }
        v1.view.visibility = View.VISIBLE
        awaitMain { "impression" in events }
        // Lets pending main-thread work finish before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // On the V1 path the banner view holds a BannerContainerView, and the click goes to that
        // container's first child.
        val container = (v1.view as ViewGroup).getChildAt(0) as BannerContainerView
        container.getChildAt(0).performClick()
        assertEquals(listOf("loaded", "networkImpression", "impression", "clicked"), events)

        events.clear()
        // A second backend turns on use_new_banner_api, with nofill-unit ahead of unit-1 in the
        // waterfall.
        start(
            """{"app_key": "lp-key", "use_new_banner_api": true}""", "BANNER",
            instance("""{"ad_unit_id": "nofill-unit"}"""), instance("""{"ad_unit_id": "unit-1"}"""),
        )
        val newApi = Banner.create(activity, "p", Banner.Size.Phone, false, false).apply { setListener(Recorder()) }
        newApi.load()
        awaitMain { "loaded" in events }
        // nofill-unit fails with code 509 and unit-1 loads, so the errors are [the 509 message,
        // null].
        assertEquals(
            listOf("RequestFailed(code=509, reason=null, message=No fill)", null),
            loadResult!!.instanceResults.map { it.error },
        )
        // Here the view is attached only after the load, and the impression is awaited after that.
        activity.setContentView(newApi.view)
        awaitMain { "impression" in events }
        val view = (newApi.view as ViewGroup).getChildAt(0)
        // On the new API the banner's first child is the LevelPlayBannerAdView itself, with no
        // container around it.
        assertTrue(view is LevelPlayBannerAdView)
        view.performClick()
        assertEquals(listOf("loaded", "networkImpression", "impression", "clicked"), events)
    }
}
