package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.android.xmediator.unityproxy.Recorder
import com.drabenex.android.xmediator.unityproxy.startUnitySdk
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.test.awaitMain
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
        val backend = startUnitySdk(activity)
        try {
            val recorder = Recorder()
            XMediatorAds.Banner.addListener(recorder.listener<BannerAds.Listener>())
            XMediatorAds.Banner.create("bn-ads", Banner.Size.Phone)
            awaitMain { "onImpression:bn-ads" in recorder.events }

            assertEquals(listOf("onLoaded:bn-ads", "onImpression:bn-ads"), recorder.events)
            assertEquals(1, (XMediatorAds.Banner.getView("bn-ads") as ViewGroup).childCount)
        } finally {
            backend.stop()
        }
    }
}
