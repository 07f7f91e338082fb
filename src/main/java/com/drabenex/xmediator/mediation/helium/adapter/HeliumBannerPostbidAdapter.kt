/*
 * Adapts a Chartboost Mediation banner view to the BannerAdapter contract, with two load paths.
 * When a cachedAd is given, load() reuses that view and reports its winning bid info at once.
 * Otherwise it builds a new view and loads it, and the SDK callback feeds the same result
 * handling. Both paths pass through handleLoadResult, which reports success only when the bid info
 * has a price that parses. One shared listener object forwards clicks and impressions to whatever
 * showListener is set when the event fires.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import android.content.Context
import android.view.View
import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdViewListener
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.ChartboostMediationImpressionDataHandler
import com.drabenex.xmediator.mediation.helium.entities.HeliumBannerResult
import com.drabenex.xmediator.mediation.helium.entities.ImpressionDataListener
import com.drabenex.xmediator.mediation.helium.entities.PostbidBannerParams
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.utils.heliumPostbid
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import com.drabenex.xmediator.mediation.helium.utils.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.helium.utils.toHeliumBannerSize

/** Loads a banner, or, for a bid instance, shows the view its bidder loaded ([cachedAd]). */
class HeliumBannerPostbidAdapter(
    private val context: Context,
    private val params: PostbidBannerParams,
    private val cachedAd: ChartboostMediationBannerAdView? = null,
) : BannerAdapter {

    /**
     * Both load paths attach this single object to the banner view, and on success it is also
     * registered with the impression data handler, so view events and impression data reach the
     * same showListener.
     */
    private val listener = object : ChartboostMediationBannerAdViewListener, ImpressionDataListener {
        override fun onAdClicked(placement: String) {
            XMediatorLogger.debug(Category.heliumPostbid) { "Banner onAdClicked: Placement Name: $placement" }
            showListener?.onClicked()
        }

        // The SDK impression data is converted to the adapter's impression info and reported as a
        // network impression, which matches networkImpressionAware being true.
        override fun onAdImpression(impressionData: ChartboostMediationImpressionData) {
            XMediatorLogger.info(Category.heliumPostbid) { "Banner onAdImpression: $impressionData" }
            showListener?.onNetworkImpression(
                impressionData.toAdapterImpressionInfo()
            )
        }

        // This callback and onAdViewAdded only log, so neither one changes adapter state or
        // notifies a listener.
        override fun onAdImpressionRecorded(placement: String) {
            XMediatorLogger.debug(Category.heliumPostbid) { "Banner onAdImpressionRecorded: Placement Name: $placement" }
        }

        override fun onAdViewAdded(placement: String, child: View?) {
            XMediatorLogger.debug(Category.heliumPostbid) { "onAdViewAdded: Placement Name: $placement" }
        }
    }

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    /**
     * Holds the view built or reused by load(). It stays null until load() runs, so destroy()
     * before then does nothing.
     */
    private var heliumBannerAd: ChartboostMediationBannerAdView? = null

    private fun handleFailToLoad(error: ChartboostMediationError) {
        XMediatorLogger.info(Category.heliumPostbid) {
            "Banner ${params.placementName} - Loaded with Error = code: ${error.code} message: ${error.message} cause: ${error.cause} resolution: ${error.resolution} "
        }
        // The SDK error is mapped to an adapter load error by requestFailed before it reaches the
        // load listener.
        loadListener?.onFailedToLoad(error.requestFailed())
    }

    private fun handleLoadResult(heliumBannerResult: HeliumBannerResult) {
        // A non-null error means failure even if bid info is present, and the price is not
        // checked.
        if (heliumBannerResult.error != null) {
            handleFailToLoad(heliumBannerResult.error)
        } else {
            handleLoaded(heliumBannerResult)
        }
    }

    private fun handleLoaded(heliumBannerResult: HeliumBannerResult) {
        XMediatorLogger.info(Category.heliumPostbid) {
            "Banner ${params.placementName} - Loaded  with bidInfo: $heliumBannerResult"
        }
        // The price arrives as a string in the bid info map. For example, "1.25" becomes 1.25,
        // while a missing key or text such as "n/a" becomes null and leads to the failure branch.
        val price = heliumBannerResult.winningBidInfo["price"]?.toDoubleOrNull()
        if (price != null) {
            // The listener is registered under the load id, which is null for the cached path and
            // outside hybrid mode.
            ChartboostMediationImpressionDataHandler.addListener(
                heliumBannerResult.loadId,
                listener
            )
            // The partner id from the bid info becomes the reporting network, and the parsed price
            // is passed as reported_ecpm.
            loadListener?.onLoaded(
                AdapterLoadInfo(
                    network = heliumBannerResult.winningBidInfo.getPartnerId(),
                    extras = mapOf("reported_ecpm" to price),
                )
            )
        } else {
            XMediatorLogger.error(Category.heliumPostbid) { "Banner ${params.placementName} - Loaded but no price in bid info" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    100002,
                    message = "No price in bid info",
                )
            )
        }
    }

    override var networkImpressionAware: Boolean = true

    /**
     * Only the view held in heliumBannerAd is destroyed.
     */
    override fun destroy() {
        heliumBannerAd?.destroy()
    }

    override fun load() {
        // Cached path: the view's listener is swapped to this adapter's, and success or failure is
        // reported synchronously inside load(). Because loadId and error are null here, the
        // outcome depends only on the bid price.
        cachedAd?.let {
            it.listener = listener
            heliumBannerAd = it
            view = it
            handleLoadResult(HeliumBannerResult(it.winningBidInfo, null, null))
            return
        }
        // Fresh path: the placement and converted banner size come from params.
        heliumBannerAd = ChartboostMediationBannerAdView(
            context = context,
            placementName = params.placementName,
            bannerSize = params.bannerSize.toHeliumBannerSize(),
            listener = listener
        )
        // view is exposed before loading finishes, so callers may hold it while the load is still
        // pending.
        view = heliumBannerAd
        // The request repeats the placement and size and sends empty Keywords. The result comes
        // back asynchronously through onAdLoaded.
        heliumBannerAd?.loadFromJava(
            ChartboostMediationBannerAdLoadRequest(
                placementName = params.placementName,
                chartboostMediationBannerSize = params.bannerSize.toHeliumBannerSize(),
                keywords = Keywords(),
            ),
            object : ChartboostMediationBannerAdLoadListener {
                override fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult) {
                    handleLoadResult(
                        HeliumBannerResult(
                            winningBidInfo = result.winningBidInfo,
                            // The load id is only tracked as auction id in hybrid mode
                            loadId = if (XMediatorHeliumMediationNetwork.hybridMode) result.loadId else null,
                            error = result.error,
                        )
                    )
                }
            }
        )
    }
}
