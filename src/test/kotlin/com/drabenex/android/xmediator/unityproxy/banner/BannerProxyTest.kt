/*
 * Drives a Unity-facing banner through its whole life on a Robolectric activity, against the
 * backend that startUnitySdk starts and the finally block stops. BannerProxy is addressed by the
 * integer id that create returns, and every later call takes that id. The banner's view shows up
 * as the first child of the activity's content frame. Each step is therefore checked on that
 * view's visibility or its FrameLayout params, once awaitMain sees the expected state.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import android.app.Activity
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.Recorder
import com.drabenex.android.xmediator.unityproxy.startUnitySdk
import com.drabenex.xmediator.test.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerProxyTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `a bottom banner is put on screen, loads, hides, shows, moves, and is removed on destroy, its id then ignored`() {
        val backend = startUnitySdk(activity)
        try {
            val recorder = Recorder()
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            // The two false flags and the listener are passed by position. recorder.events then
            // holds the listener's method names in the order they were called.
            val id = BannerProxy.create(
                activity, "bn", Banner.SIZE_PHONE, Banner.POSITION_BOTTOM, false, false, recorder.listener<UnityBannerListener>()
            )
            BannerProxy.load(id, null)
            // The wait needs both the impression and a visible first child, so the assertions
            // below run against a banner that is loaded and on screen.
            awaitMain { "onImpression" in recorder.events && content.getChildAt(0)?.visibility == View.VISIBLE }
            val view = content.getChildAt(0)
            assertEquals(listOf("onPrebiddingFinished", "onLoaded", "onImpression"), recorder.events)
            // POSITION_BOTTOM becomes bottom gravity, centred horizontally in the content frame.
            assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (view.layoutParams as FrameLayout.LayoutParams).gravity)

            // hide and show switch the same view between GONE and VISIBLE and never remove it, so
            // the view captured above stays valid.
            BannerProxy.hide(id)
            awaitMain { view.visibility == View.GONE }
            BannerProxy.show(id)
            awaitMain { view.visibility == View.VISIBLE }
            // An explicit position replaces the bottom-centre gravity with TOP|LEFT and offsets
            // the view through its margins.
            BannerProxy.setPosition(id, 10, 20)
            awaitMain { (view.layoutParams as FrameLayout.LayoutParams).gravity == Gravity.TOP or Gravity.LEFT }
            // The y argument is given in dp and stored in pixels. At density 2.0, for example, 20
            // becomes a topMargin of 40.
            assertEquals((20 * Resources.getSystem().displayMetrics.density).toInt(), (view.layoutParams as FrameLayout.LayoutParams).topMargin)

            BannerProxy.destroy(id)
            awaitMain { content.childCount == 0 }
            // After destroy the id maps to no banner, so show and load must not put anything back.
            // The final count proves the content frame stays empty.
            BannerProxy.show(id)
            BannerProxy.load(id, null)
            awaitMain { true }
            assertEquals(0, content.childCount)
        } finally {
            backend.stop()
        }
    }
}
