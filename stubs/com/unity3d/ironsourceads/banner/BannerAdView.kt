// Stand-in for the ironSource ads SDK: bidding banners.
package com.unity3d.ironsourceads.banner

import android.content.Context
import android.widget.FrameLayout
import com.ironsource.mediationsdk.isNoFill
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.postMain
import com.unity3d.ironsourceads.AdInfo
import com.unity3d.ironsourceads.AdSize
import java.util.UUID

class BannerAdRequest private constructor(val context: Context, val instanceId: String) {
    /**
     * The markup and size are dropped here, while the ironSource SDK builds the banner from that
     * markup at that size.
     */
    class Builder(private val context: Context, private val instanceId: String, adm: String, size: AdSize) {
        fun build() = BannerAdRequest(context, instanceId)
    }
}

interface BannerAdLoaderListener {
    fun onBannerAdLoaded(bannerAdView: BannerAdView)
    fun onBannerAdLoadFailed(error: IronSourceError)
}

interface BannerAdViewListener {
    fun onBannerAdShown(bannerAd: BannerAdView)
    fun onBannerAdClicked(bannerAd: BannerAdView)
}

object BannerAdLoader {
    fun loadAd(request: BannerAdRequest, listener: BannerAdLoaderListener) = postMain {
        if (isNoFill(request.instanceId)) listener.onBannerAdLoadFailed(IronSourceError(509, "No fill"))
        else listener.onBannerAdLoaded(BannerAdView(request.context))
    }
}

/** The banner view: reports a click when clicked. */
class BannerAdView(context: Context) : FrameLayout(context) {
    val adInfo = AdInfo(UUID.randomUUID().toString())
    /**
     * This stub only reports clicks and never calls onBannerAdShown.
     */
    private var listener: BannerAdViewListener? = null

    init {
        setOnClickListener { listener?.onBannerAdClicked(this) }
    }

    fun setListener(listener: BannerAdViewListener?) {
        this.listener = listener
    }

    fun destroy() {
        listener = null
    }
}
