/*
 * Loads and shows a Rewarded proxy against the backend that startUnitySdk starts, waiting on the
 * recorder's event names before each next step.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.Recorder
import com.drabenex.android.xmediator.unityproxy.startUnitySdk
import com.drabenex.xmediator.test.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `a rewarded ad reports the reward before it is dismissed`() {
        val backend = startUnitySdk(activity)
        try {
            val recorder = Recorder()
            val rewarded = Rewarded()
            rewarded.create(activity, "rw", false, false, recorder.listener<UnityRewardedListener>())
            rewarded.load(null)
            awaitMain { "onLoaded" in recorder.events }
            rewarded.show(activity)
            awaitMain { "onDismissed" in recorder.events }

            // drop(2) skips the two load-time events so that the check covers only the show path.
            // On that path onEarnedReward must come after the impression and before onDismissed.
            assertEquals(listOf("onShowed", "onImpression", "onEarnedReward", "onDismissed"), recorder.events.drop(2))
        } finally {
            backend.stop()
        }
    }
}
