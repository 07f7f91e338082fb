/*
 * Tests the rewarded proxy used by the Unity bridge. A Recorder listener records each callback as
 * "name:placementId" and keeps its arguments. The first test loads and shows a placement from the
 * Unity test config. The second shows a placement that was never loaded, with no backend started,
 * and expects a NotRequested error.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.Recorder
import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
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
class RewardedAdsProxyTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recorder = Recorder()

    @Test
    fun `a placement loads, is ready and shows, each event carrying its placement id`() {
        val backend = startUnitySdk(activity)
        try {
            RewardedAdsProxy.addListener(recorder.listener<UnityRewardedAdsListener>())
            RewardedAdsProxy.load("rw-ads")
            awaitMain { "onLoaded:rw-ads" in recorder.events }
            // isReady is called through offMain, away from the main thread, and its result is
            // handed back to the test.
            assertTrue(offMain { RewardedAdsProxy.isReady("rw-ads") })

            RewardedAdsProxy.show("rw-ads", activity)
            awaitMain { "onDismissed:rw-ads" in recorder.events }

            // drop(1) skips the "onLoaded" entry, so only the show's callbacks are compared, in
            // order.
            assertEquals(
                listOf("onShowed", "onImpression", "onEarnedReward", "onDismissed").map { "$it:rw-ads" },
                recorder.events.drop(1),
            )
        } finally {
            backend.stop()
        }
    }

    @Test
    fun `a show before any load reports NotRequested`() {
        RewardedAdsProxy.addListener(recorder.listener<UnityRewardedAdsListener>())
        // No load came before this show, so the proxy has no ad for this placement.
        RewardedAdsProxy.show("never-loaded", activity)
        awaitMain { "onFailedToShow:never-loaded" in recorder.events }

        // args maps each callback name to its arguments. The second argument of onFailedToShow is
        // the ErrorDto, whose type names the failure.
        assertEquals("NotRequested", (recorder.args.getValue("onFailedToShow")[1] as ErrorDto).type)
    }
}
