// Stand-in for the FairBid SDK: banners shown into a container. A hidden banner shown again is the same ad;
// destroy forgets it.
package com.fyber.fairbid.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.ads.banner.BannerOptions

object Banner {
    private var listener: BannerListener? = null
    private val views = HashMap<String, View>()
    private val impressions = HashMap<String, ImpressionData>()

    fun setBannerListener(listener: BannerListener) { this.listener = listener }

    /**
     * This fills at once, with no onRequestStart, which FairBid calls when a request begins; the
     * container is the only option read.
     */
    fun show(placementId: String, options: BannerOptions, activity: Activity) = onMainLooper {
        if (isNoFill(placementId)) {
            listener?.onError(placementId, BannerError("no fill", RequestFailure.NO_FILL))
            return@onMainLooper
        }
        hide(placementId)
        val impression = impressions.getOrPut(placementId) { FilledImpression(PlacementType.BANNER) }
        val view = TextView(activity).apply {
            text = "FairBid banner $placementId"
            setOnClickListener { listener?.onClick(placementId) }
        }
        options.container?.addView(view)
        views[placementId] = view
        listener?.onLoad(placementId)
        listener?.onShow(placementId, impression)
    }

    fun hide(placementId: String) {
        views.remove(placementId)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun destroy(placementId: String) {
        hide(placementId)
        impressions.remove(placementId)
    }
}
