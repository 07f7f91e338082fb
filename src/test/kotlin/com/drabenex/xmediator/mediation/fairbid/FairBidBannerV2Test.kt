package com.drabenex.xmediator.mediation.fairbid

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import com.fyber.fairbid.ads.banner.BannerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A sandbox of its own, as [FairBidBannerV1Test] says why. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fyber"])
class FairBidBannerV2Test {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `with the V2 toggle a banner shows the view its bidder loaded, and reports a click`() {
        val backend = startBackend(bannerConfig(""", "adapter_fairbid_banner_v2": true"""))
        try {
            startSdk(activity, "app-fb")
            val events = FairBidEvents()
            val banner = loadBanner(activity, events)
            val bannerView = (banner.view as ViewGroup).getChildAt(0) as BannerView
            bannerView.performClick()

            assertEquals(listOf("loaded", "impression", "clicked"), events.names)
            assertEquals(2.0f, events.prebidding!!.results.single().price)
        } finally {
            backend.stop()
        }
    }
}
