// Stand-in for the Stack SDK (io.bidmachine.interstitial).
package io.bidmachine.interstitial

import android.content.Context
import io.bidmachine.AdContentType
import io.bidmachine.AdRequest
import io.bidmachine.BidMachine
import io.bidmachine.utils.BMError

class InterstitialRequest private constructor(listener: AdRequestListener?) :
    AdRequest<InterstitialRequest>(null, listener) {
    interface AdRequestListener : AdRequest.AdRequestListener<InterstitialRequest>

    class Builder {
        private var listener: AdRequestListener? = null
        /**
         * The content type is ignored here, while the SDK requests only that kind of content.
         */
        fun setAdContentType(adContentType: AdContentType) = this
        fun setListener(listener: AdRequestListener) = apply { this.listener = listener }
        fun build() = InterstitialRequest(listener)
    }
}

interface InterstitialListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdLoadFailed(ad: InterstitialAd, error: BMError)
    fun onAdShowFailed(ad: InterstitialAd, error: BMError)
    fun onAdImpression(ad: InterstitialAd)
    fun onAdClicked(ad: InterstitialAd)
    fun onAdExpired(ad: InterstitialAd)
    fun onAdClosed(ad: InterstitialAd, complete: Boolean)
}

class InterstitialAd(private val context: Context) {
    private var listener: InterstitialListener? = null
    private var loaded = false

    fun setListener(listener: InterstitialListener?) {
        this.listener = listener
    }

    /**
     * The load always succeeds here, whatever the request's result, so onAdLoadFailed is never
     * called.
     */
    fun load(request: InterstitialRequest) = BidMachine.post {
        loaded = true
        listener?.onAdLoaded(this)
    }

    fun canShow(): Boolean = loaded

    fun show() {
        loaded = false
        BidMachine.showDialog(context, onClick = { listener?.onAdClicked(this) }, onDismiss = {
            listener?.onAdClosed(this, true)
        })
        listener?.onAdImpression(this)
    }

    fun destroy() {
        listener = null
    }
}
