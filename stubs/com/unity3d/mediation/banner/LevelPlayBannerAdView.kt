// Stand-in for the LevelPlay SDK: the banner view and its listener.
package com.unity3d.mediation.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ironsource.mediationsdk.BannerImpression
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.isNoFill
import com.ironsource.mediationsdk.postMain
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import java.util.UUID

interface LevelPlayBannerAdViewListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdDisplayed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
    fun onAdExpanded(adInfo: LevelPlayAdInfo)
    fun onAdCollapsed(adInfo: LevelPlayAdInfo)
    fun onAdLeftApplication(adInfo: LevelPlayAdInfo)
}

/**
 * The banner view for [adUnitId]: loads (or has no fill for a no-fill id), reports its impression (under its
 * auction id) once for each load, the first time it is on screen, and a click when clicked.
 */
class LevelPlayBannerAdView(context: Context, private val adUnitId: String) : FrameLayout(context) {
    private var listener: LevelPlayBannerAdViewListener? = null
    /**
     * Revenue is always 0.0 here, while LevelPlay reports the ad's actual revenue.
     */
    private val adInfo = LevelPlayAdInfo(0.0, "", UUID.randomUUID().toString())
    private val impression = BannerImpression(this) { IronSource.notifyImpression("banner", adInfo.auctionId) }

    init {
        setOnClickListener { listener?.onAdClicked(adInfo) }
    }

    fun setBannerListener(listener: LevelPlayBannerAdViewListener) {
        this.listener = listener
    }

    /**
     * The size is ignored here, while LevelPlay gives the banner that size.
     */
    fun setAdSize(adSize: LevelPlayAdSize) = Unit

    /**
     * The placement name is ignored here, while LevelPlay reports under that placement.
     */
    fun setPlacementName(placementName: String) = Unit

    fun loadAd() = postMain {
        if (isNoFill(adUnitId)) listener?.onAdLoadFailed(LevelPlayAdError(509, "No fill"))
        else {
            listener?.onAdLoaded(adInfo)
            impression.onLoaded()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impression.onScreenChanged()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        impression.onScreenChanged()
    }

    fun destroy() {
        listener = null
    }
}
