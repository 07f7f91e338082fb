/*
 * Tests the placement-keyed banner API of XMediatorAds. It starts the SDK on UNITY_CONFIG through
 * the Unity proxy helpers and uses a Recorder whose listener records "callback:placementId"
 * strings. One test checks the load, the impression and the view. The other checks that a manual
 * load only goes through when the configuration sets allowBannerReloading.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.android.xmediator.unityproxy.Recorder
import com.drabenex.android.xmediator.unityproxy.UNITY_CONFIG
import com.drabenex.android.xmediator.unityproxy.startUnitySdk
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XMediatorAdsBannerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `a banner created by placement loads, reaches the listener, and getView holds the loaded ad`() {
        // startUnitySdk returns the backend, which is stopped in finally so a failed assertion
        // does not leave it running.
        val backend = startUnitySdk(activity)
        try {
            val recorder = Recorder()
            XMediatorAds.Banner.addListener(recorder.listener<BannerAds.Listener>())
            XMediatorAds.Banner.create("bn-ads", Banner.Size.Phone)
            // create alone triggers the load. The test waits for the impression, which follows
            // "onLoaded".
            awaitMain { "onImpression:bn-ads" in recorder.events }

            assertEquals(listOf("onLoaded:bn-ads", "onImpression:bn-ads"), recorder.events)
            assertEquals(1, (XMediatorAds.Banner.getView("bn-ads") as ViewGroup).childCount)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun `a placement loads again by hand only while the configuration allows banner reloading`() {
        val offBackend = startUnitySdk(activity)
        // The replace inserts allowBannerReloading as the first key of the app object. Starting
        // this second backend moves the host setting to it, but the SDK that is already started
        // keeps the first, reload-off configuration until startSdk runs again.
        val onBackend = startBackend(UNITY_CONFIG.replace(""""app-1": {""", """"app-1": {"allowBannerReloading": true,"""))
        try {
            val recorder = Recorder()
            XMediatorAds.Banner.addListener(recorder.listener<BannerAds.Listener>())
            XMediatorAds.Banner.create("bn-reload", Banner.Size.Phone)
            awaitMain { "onLoaded:bn-reload" in recorder.events }
            // With reloading off, this manual load is expected to send no placement request.
            XMediatorAds.Banner.load("bn-reload")

            startSdk(activity, "app-1")
            XMediatorAds.Banner.load("bn-reload")
            // Two "onLoaded" events are expected: the first from create, the second from the load
            // made after restarting with reloading allowed.
            awaitMain { recorder.events.count { it == "onLoaded:bn-reload" } == 2 }
            // The reload-off backend got exactly one placement request, from create, so the manual
            // load made before the restart sent nothing.
            assertEquals(1, offBackend.received.count { it.has("placementId") })
        } finally {
            offBackend.stop()
            onBackend.stop()
        }
    }
}
