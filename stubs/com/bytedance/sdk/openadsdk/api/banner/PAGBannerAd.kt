// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.banner).
package com.bytedance.sdk.openadsdk.api.banner

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

class PAGBannerSize(val width: Int, val height: Int)

class PAGBannerRequest(val size: PAGBannerSize)

interface PAGBannerAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}

/**
 * The view is an empty frame, and onAdShowed is never called here, whereas Pangle reports each
 * banner it shows.
 */
class PAGBannerAd private constructor(val bannerView: View) {
    private var listener: PAGBannerAdInteractionListener? = null
    val mediaExtraInfo: Map<String, Any> = mapOf("price" to 1.0)

    init {
        bannerView.setOnClickListener { listener?.onAdClicked() }
    }

    fun setAdInteractionListener(listener: PAGBannerAdInteractionListener?) {
        this.listener = listener
    }

    fun win(price: Double?) {}

    fun destroy() {
        listener = null
    }

    companion object {
        @JvmStatic
        fun loadAd(slotId: String, request: PAGBannerRequest, listener: PAGBannerAdLoadListener) = PAGSdk.post {
            if (PAGSdk.hasNoFill(slotId)) {
                listener.onError(PAGSdk.NO_FILL, "no fill")
            } else {
                listener.onAdLoaded(PAGBannerAd(FrameLayout(PAGSdk.context)))
            }
        }
    }
}
