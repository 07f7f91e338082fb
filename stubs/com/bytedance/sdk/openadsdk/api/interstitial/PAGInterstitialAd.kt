// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.interstitial).
package com.bytedance.sdk.openadsdk.api.interstitial

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PAGInterstitialRequest

interface PAGInterstitialAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}

class PAGInterstitialAd private constructor() {
    private var listener: PAGInterstitialAdInteractionListener? = null
    /**
     * This is always a price of 1.0 here, whatever the ad, whereas Pangle gives each loaded ad its
     * own bid price.
     */
    val mediaExtraInfo: Map<String, Any> = mapOf("price" to 1.0)

    fun setAdInteractionListener(listener: PAGInterstitialAdInteractionListener?) {
        this.listener = listener
    }

    fun win(price: Double?) {}

    fun show(activity: Activity) {
        PAGSdk.showDialog(activity, onClick = { listener?.onAdClicked() }, onDismiss = { listener?.onAdDismissed() })
        listener?.onAdShowed()
    }

    companion object {
        @JvmStatic
        fun loadAd(slotId: String, request: PAGInterstitialRequest, listener: PAGInterstitialAdLoadListener) =
            PAGSdk.post {
                if (PAGSdk.hasNoFill(slotId)) listener.onError(PAGSdk.NO_FILL, "no fill")
                else listener.onAdLoaded(PAGInterstitialAd())
            }
    }
}
