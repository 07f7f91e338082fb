package com.drabenex.xmediator.mediation.fairbid

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A sandbox of its own (its own config): the FairBid SDK starts once a process, and only the network instance
 * that started it has the activity banner bidders take.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fyber.fairbid.ads.banner"])
class FairBidBannerV1Test {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `a V1 banner loads from its bid into the container the bidder passed on, and reports a click`() {
        val backend = startBackend(bannerConfig())
        try {
            startSdk(activity, "app-fb")
            val events = FairBidEvents()
            val banner = loadBanner(activity, events)
            val container = (banner.view as ViewGroup).getChildAt(0) as ViewGroup
            container.getChildAt(0).performClick()

            assertEquals(listOf("loaded", "impression", "clicked"), events.names)
            assertEquals(2.0f, events.prebidding!!.results.single().price)
        } finally {
            backend.stop()
        }
    }
}
