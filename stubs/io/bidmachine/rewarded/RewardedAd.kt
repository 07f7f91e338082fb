// Stand-in for the Stack SDK (io.bidmachine.rewarded).
package io.bidmachine.rewarded

import android.content.Context
import io.bidmachine.AdRequest
import io.bidmachine.BidMachine
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

class RewardedRequest private constructor(placementId: String?, listener: AdRequestListener?) :
    AdRequest<RewardedRequest>(placementId, listener) {
    interface AdRequestListener : AdRequest.AdRequestListener<RewardedRequest>

    class Builder {
        private var placementId: String? = null
        private var listener: AdRequestListener? = null
        fun setPlacementId(placementId: String) = apply { this.placementId = placementId }
        fun setListener(listener: AdRequestListener) = apply { this.listener = listener }
        fun build() = RewardedRequest(placementId, listener)
    }
}

interface RewardedListener {
    fun onAdLoaded(ad: RewardedAd)
    fun onAdLoadFailed(ad: RewardedAd, error: BMError)
    fun onAdShowFailed(ad: RewardedAd, error: BMError)
    fun onAdImpression(ad: RewardedAd)
    fun onAdClicked(ad: RewardedAd)
    fun onAdExpired(ad: RewardedAd)
    fun onAdClosed(ad: RewardedAd, complete: Boolean)
    fun onAdRewarded(ad: RewardedAd)
}

/** Closing a shown ad pays the reward, then reports it closed. */
class RewardedAd(private val context: Context) {
    private var listener: RewardedListener? = null
    private var loaded = false
    var auctionResult: AuctionResult? = null
        private set

    fun setListener(listener: RewardedListener?) {
        this.listener = listener
    }

    fun load(request: RewardedRequest) = BidMachine.post {
        loaded = true
        auctionResult = request.auctionResult
        listener?.onAdLoaded(this)
    }

    fun canShow(): Boolean = loaded

    fun show() {
        loaded = false
        // Every close pays the reward and reports complete as true here, however early the ad is
        // closed, while the SDK rewards and reports completion only for an ad watched through.
        BidMachine.showDialog(context, onClick = { listener?.onAdClicked(this) }, onDismiss = {
            listener?.onAdRewarded(this)
            listener?.onAdClosed(this, true)
        })
        listener?.onAdImpression(this)
    }

    fun destroy() {
        listener = null
    }
}
