package com.drabenex.xmediator.mediation.fyber

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter

/** The fullscreen adapter served as an interstitial: it has no reward listener. */
internal class FyberInterstitialAdapter(private val adapter: FyberFullscreenAdapter) : InterstitialAdapter() {
    override var loadListener by adapter::loadListener
    override var showListener by adapter::showListener
    override fun isReady() = adapter.isReady()
    override fun onLoad() = adapter.onLoad()
    override fun onShowed(activity: Activity) = adapter.onShowed(activity)
    override fun onDestroy() = adapter.onDestroy()
}
