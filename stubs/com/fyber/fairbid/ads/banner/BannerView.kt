// Stand-in for the FairBid SDK: a banner as a view of its own; a load fills it, a click on it is a click.
package com.fyber.fairbid.ads.banner

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.fyber.fairbid.ads.FilledImpression
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.PlacementType
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.isNoFill
import com.fyber.fairbid.ads.onMainLooper

class BannerView(activity: Activity, private val placementId: String) : FrameLayout(activity) {
    private var listener: BannerListener? = null
    val impressionData: ImpressionData = FilledImpression(PlacementType.BANNER)

    init {
        setOnClickListener { listener?.onClick(placementId) }
    }

    fun setBannerListener(listener: BannerListener) { this.listener = listener }

    /**
     * The options are ignored here, whereas FairBid reads their size and refresh settings.
     */
    fun load(options: BannerOptions) = onMainLooper {
        if (isNoFill(placementId)) {
            listener?.onError(placementId, BannerError("no fill", RequestFailure.NO_FILL))
        } else {
            addView(TextView(context).apply { text = "FairBid banner $placementId" })
            listener?.onLoad(placementId)
        }
    }

    fun destroy() {
        removeAllViews()
        listener = null
    }
}
