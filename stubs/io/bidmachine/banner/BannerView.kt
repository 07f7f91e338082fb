// Stand-in for the Stack SDK (io.bidmachine.banner).
package io.bidmachine.banner

import android.content.Context
import android.widget.FrameLayout
import io.bidmachine.AdRequest
import io.bidmachine.BidMachine
import io.bidmachine.utils.BMError

enum class BannerSize { Size_320x50, Size_728x90, Size_300x250 }

class BannerRequest private constructor(listener: AdRequestListener?) : AdRequest<BannerRequest>(null, listener) {
    interface AdRequestListener : AdRequest.AdRequestListener<BannerRequest>

    class Builder {
        private var listener: AdRequestListener? = null
        /**
         * The size is ignored here, while the SDK requests a banner of that size.
         */
        fun setSize(size: BannerSize) = this
        fun setListener(listener: AdRequestListener) = apply { this.listener = listener }
        fun build() = BannerRequest(listener)
    }
}

interface BannerListener {
    fun onAdLoaded(bannerView: BannerView)
    fun onAdLoadFailed(bannerView: BannerView, bmError: BMError)
    fun onAdShowFailed(bannerView: BannerView, bmError: BMError)
    fun onAdImpression(bannerView: BannerView)
    fun onAdClicked(bannerView: BannerView)
    fun onAdExpired(bannerView: BannerView)
}

/** A plain view: loading a requested banner reports loaded, showing it an impression, a click a click. */
class BannerView(context: Context) : FrameLayout(context) {
    private var listener: BannerListener? = null

    init {
        setOnClickListener { listener?.onAdClicked(this) }
    }

    fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    /**
     * The load always succeeds here, whatever the request's result, while the SDK reports a failed
     * load through onAdLoadFailed.
     */
    fun load(request: BannerRequest) = BidMachine.post { listener?.onAdLoaded(this) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BidMachine.post { listener?.onAdImpression(this) }
    }

    fun destroy() {
        listener = null
    }
}
