/*
 * Runs the core Interstitial against a backend whose placement "it" has a waterfall of two
 * TestNetwork lines priced 3.0 and 2.0 and one postbid line at 1.0. The listener object stores the
 * last load result, the last load failure and every show error. Each test asserts on those fields
 * once awaitMain sees them set. Every test gets a new instance with its own backend, which
 * tearDown stops.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullscreenAdTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Only the first waterfall line carries an adId param. The first test shows that line failing
     * while the next line, at 2.0, loads.
     */
    private val backend = startBackend(
        """{"apps": {"app-1": {"partners": [{"partnerId": "test", "partnerName": "Test",
            "className": "com.drabenex.xmediator.test.TestNetwork", "params": {}, "mode": "MEDIATION"}],
          "placements": [{"placementId": "it", "adType": "INTERSTITIAL",
            "waterfall": [{"partnerId": "test", "params": {"adId": "nofill-1"}, "price": 3.0},
                          {"partnerId": "test", "params": {}, "price": 2.0}],
            "postbid": [{"partnerId": "test", "params": {}, "price": 1.0}]}]}}}"""
    )
    private var loaded: LoadResult? = null
    /**
     * Holds the load error together with the partial load result, which is null when no waterfall
     * was ever fetched.
     */
    private var failed: Pair<LoadError, LoadResult?>? = null
    private val showErrors = mutableListOf<ShowError>()
    private val listener = object : Interstitial.Listener {
        override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
        override fun onLoaded(loadResult: LoadResult) { loaded = loadResult }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { failed = loadError to loadResult }
        override fun onShowed() = Unit
        override fun onFailedToShow(showError: ShowError) { showErrors += showError }
        override fun onImpression(impressionData: ImpressionData) = Unit
        override fun onClicked() = Unit
        override fun onDismissed() = Unit
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun `a failing instance is skipped, and a postbid line that cannot beat the winner is not asked`() {
        startSdk(activity, "app-1")
        val interstitial = Interstitial.create(activity, "it", false, false).apply { setListener(listener) }
        interstitial.load()
        awaitMain { loaded != null }

        // Worked trace: the 3.0 line fails and the 2.0 line loads. The postbid line at 1.0 cannot
        // beat 2.0, so it is never asked and only two instance results appear.
        assertEquals(listOf(3.0f to false, 2.0f to true), loaded!!.instanceResults.map { it.price to it.loaded })
    }

    @Test
    fun `a placement the backend does not know fails to load`() {
        startSdk(activity, "app-1")
        // The backend has no placement called unknown, so the request gets a 404 and there is no
        // load result to pass along.
        Interstitial.create(activity, "unknown", false, false).apply { setListener(listener) }.load()
        awaitMain { failed != null }

        assertTrue((failed!!.first as LoadError.RequestFailed).message.contains("404"))
        assertNull(failed!!.second)
    }

    @Test
    fun `a show before a load, during it, and after the ad was used gives its ShowError`() {
        startSdk(activity, "app-1")
        val interstitial = Interstitial.create(activity, "it", false, false).apply { setListener(listener) }
        // Before any load, a show reports NotRequested.
        interstitial.show(activity)
        interstitial.load()
        // While the load is still running, a show reports Loading.
        interstitial.show(activity)
        awaitMain { interstitial.isReady() }
        // Once the ad is ready, the first show succeeds and adds no error. The second show, on the
        // used ad, reports AlreadyUsed.
        interstitial.show(activity)
        interstitial.show(activity)

        assertEquals(listOf(ShowError.NotRequested, ShowError.Loading, ShowError.AlreadyUsed), showErrors)
    }
}
