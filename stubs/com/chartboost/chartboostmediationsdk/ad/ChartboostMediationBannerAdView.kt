// Stand-in for the Chartboost Mediation SDK's banner API: the members its callers use, no more.
package com.chartboost.chartboostmediationsdk.ad

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import java.util.UUID

/**
 * A plain view. Once filled, a click on it is a click, and it counts an impression when it is
 * (or once it is) on screen.
 */
class ChartboostMediationBannerAdView(
    context: Context,
    private val placementName: String,
    bannerSize: ChartboostMediationBannerSize,
    var listener: ChartboostMediationBannerAdViewListener,
) : FrameLayout(context) {

    enum class ChartboostMediationBannerSize { STANDARD, LEADERBOARD, MEDIUM }

    var winningBidInfo: Map<String, String> = emptyMap()
        private set
    private var loadId: String? = null

    /**
     * The request's keywords and banner size are ignored, and the view shows nothing, whereas the
     * SDK loads an ad of that size into the view.
     */
    fun loadFromJava(request: ChartboostMediationBannerAdLoadRequest, loadListener: ChartboostMediationBannerAdLoadListener) {
        ChartboostMediationSdk.auction(request.placementName) { bidInfo, error ->
            val id = UUID.randomUUID().toString()
            if (error == null) {
                winningBidInfo = bidInfo
                loadId = id
                setOnClickListener { listener.onAdClicked(placementName) }
            }
            loadListener.onAdLoaded(ChartboostMediationBannerAdLoadResult(bidInfo, id, error))
            if (error == null && isAttachedToWindow) reportImpression()
        }
    }

    fun destroy() {
        loadId = null
        setOnClickListener(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loadId != null) reportImpression()
    }

    private fun reportImpression() {
        listener.onAdImpressionRecorded(placementName)
        ChartboostMediationSdk.reportImpression(placementName, loadId, winningBidInfo)
    }
}

class ChartboostMediationBannerAdLoadRequest(
    val placementName: String,
    keywords: Keywords,
    chartboostMediationBannerSize: ChartboostMediationBannerAdView.ChartboostMediationBannerSize,
)

class ChartboostMediationBannerAdLoadResult(
    val winningBidInfo: Map<String, String>,
    val loadId: String,
    val error: ChartboostMediationError?,
)

interface ChartboostMediationBannerAdViewListener {
    fun onAdClicked(placement: String)
    fun onAdImpressionRecorded(placement: String)
    fun onAdViewAdded(placement: String, child: View?)
}

interface ChartboostMediationBannerAdLoadListener {
    fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult)
}
