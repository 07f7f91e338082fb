// Stand-in for the ironSource ads SDK: bidding interstitials.
package com.unity3d.ironsourceads.interstitial

import android.app.Activity
import com.ironsource.mediationsdk.isNoFill
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.postMain
import com.ironsource.mediationsdk.showDialog
import com.unity3d.ironsourceads.AdInfo
import java.util.UUID

class InterstitialAdRequest private constructor(val instanceId: String) {
    /**
     * The markup is dropped here, while the ironSource SDK loads the interstitial from it.
     */
    class Builder(private val instanceId: String, adm: String) {
        fun build() = InterstitialAdRequest(instanceId)
    }
}

interface InterstitialAdLoaderListener {
    fun onInterstitialAdLoaded(interstitialAd: InterstitialAd)
    fun onInterstitialAdLoadFailed(error: IronSourceError)
}

interface InterstitialAdListener {
    fun onInterstitialAdShown(interstitialAd: InterstitialAd)
    fun onInterstitialAdFailedToShow(interstitialAd: InterstitialAd, error: IronSourceError)
    fun onInterstitialAdClicked(interstitialAd: InterstitialAd)
    fun onInterstitialAdDismissed(interstitialAd: InterstitialAd)
}

object InterstitialAdLoader {
    fun loadAd(request: InterstitialAdRequest, listener: InterstitialAdLoaderListener) = postMain {
        if (isNoFill(request.instanceId)) listener.onInterstitialAdLoadFailed(IronSourceError(509, "No fill"))
        else listener.onInterstitialAdLoaded(InterstitialAd())
    }
}

class InterstitialAd internal constructor() {
    val adInfo = AdInfo(UUID.randomUUID().toString())
    var isReadyToShow = true
        private set
    private var listener: InterstitialAdListener? = null

    fun setListener(listener: InterstitialAdListener?) {
        this.listener = listener
    }

    /**
     * This stub never reports onInterstitialAdFailedToShow.
     */
    fun show(activity: Activity) {
        isReadyToShow = false
        showDialog(activity,
            onShown = { listener?.onInterstitialAdShown(this) },
            onClick = { listener?.onInterstitialAdClicked(this) },
            onDismiss = { listener?.onInterstitialAdDismissed(this) })
    }
}
