/*
 * Runs an Interstitial proxy through create, load and show against the backend that startUnitySdk
 * starts, and checks that the Unity listener's callbacks arrive in order. Unlike the banner proxy,
 * each interstitial is its own object, and show takes the activity to present on.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.Recorder
import com.drabenex.android.xmediator.unityproxy.offMain
import com.drabenex.android.xmediator.unityproxy.startUnitySdk
import com.drabenex.xmediator.test.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `an interstitial loads, is ready and shows, reporting each step in order`() {
        val backend = startUnitySdk(activity)
        try {
            val recorder = Recorder()
            val interstitial = Interstitial()
            interstitial.create(activity, "it", false, false, recorder.listener<UnityInterstitialListener>())
            interstitial.load(null)
            awaitMain { "onLoaded" in recorder.events }
            // isReady is asked from off the main thread through offMain, and it must already be
            // true once onLoaded has been recorded.
            assertTrue(offMain { interstitial.isReady() })

            interstitial.show(activity)
            awaitMain { "onDismissed" in recorder.events }

            // The full order: prebidding finishes before the load, then onShowed comes before
            // onImpression, which comes before onDismissed.
            assertEquals(listOf("onPrebiddingFinished", "onLoaded", "onShowed", "onImpression", "onDismissed"), recorder.events)
        } finally {
            backend.stop()
        }
    }
}
