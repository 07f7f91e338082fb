/*
 * Starts the SDK twice on one activity with a FairBid banner bidder: first with the default banner
 * adapter, then with adapter_fairbid_banner_v2 in the partner params. Each time it checks that the
 * banner loads, counts an impression and takes a click. Only the view tree that is clicked differs
 * between the two.
 */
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

/**
 * A sandbox of its own (its own config): the FairBid network keeps the activity of its first start for the
 * process, and banner bidders take that activity, so here it is this test's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.fyber"])
class FairBidBannerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `a V1 banner loads from its bid, and after a second start with the V2 toggle a banner shows its bidder's view`() {
        // backend is a var so that the finally block stops whichever backend is running last.
        var backend = startBackend(bannerConfig())
        try {
            startSdk(activity, "app-fb")
            val v1Events = FairBidEvents()
            val v1 = loadBanner(activity, v1Events)
            ((v1.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
            assertEquals(listOf("loaded", "impression", "clicked"), v1Events.names)
            // The single prebid result comes back at 2.0, although the config sets no price for
            // the bid.
            assertEquals(2.0f, v1Events.prebidding!!.results.single().price)

            backend.stop()
            // The leading comma is needed because bannerConfig inserts this text straight after
            // the app id.
            backend = startBackend(bannerConfig(""", "adapter_fairbid_banner_v2": true"""))
            startSdk(activity, "app-fb")
            val v2Events = FairBidEvents()
            val v2 = loadBanner(activity, v2Events)
            ((v2.view as ViewGroup).getChildAt(0) as BannerView).performClick()
            assertEquals(listOf("loaded", "impression", "clicked"), v2Events.names)
        } finally {
            backend.stop()
        }
    }
}
