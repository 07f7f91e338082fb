/*
 * Adapts Chartboost Mediation fullscreen ads to the mediator's RewardedAdapter contract. onLoad
 * requests an ad for the configured placement, and one inner listener object receives the load
 * result, the show result and the later ad events. A successful load stores the ad, which makes
 * isReady true and gives onShowed an ad to display. onShowed registers that same listener for
 * impression data, keyed by the stored ad's auction id, and then shows the ad. Results leave
 * through the inherited loadListener, showListener and rewardListener, and each is skipped when it
 * is not set.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import android.app.Activity
import android.content.Context

import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAdShowListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationAdShowResult
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.entities.ChartboostMediationImpressionDataHandler
import com.drabenex.xmediator.mediation.helium.entities.ImpressionDataListener
import com.drabenex.xmediator.mediation.helium.entities.PostbidFullscreenParams
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.utils.heliumPostbid
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import com.drabenex.xmediator.mediation.helium.utils.showFailed
import com.drabenex.xmediator.mediation.helium.utils.toAdapterImpressionInfo

class HeliumPostbidFullscreenAdapter(
    private val context: Context,
    private val params: PostbidFullscreenParams,
    private val adType: AdType,
) : RewardedAdapter() {

    /**
     * Null until fullscreenLoaded assigns it, and nothing in this class sets it back to null, so
     * isReady reflects only whether some load has succeeded.
     */
    private var fullscreenAd: ChartboostMediationFullscreenAd? = null
    /**
     * A single instance implements the load, show, ad-event and impression interfaces, so every
     * callback reads and writes the same outer adapter state.
     */
    private val fullscreenListener = ChartboostPostbidFullscreenListener()
    private val placementId = params.placementName
    override fun isReady(): Boolean = fullscreenAd != null

    /**
     * Invalidation depends on the network-wide flag; when the flag is off, or no ad was ever
     * loaded, destroy does nothing.
     */
    override fun onDestroy() {
        if (XMediatorHeliumMediationNetwork.invalidateFullscreenAdEnabled) {
            fullscreenAd?.invalidate()
            XMediatorLogger.info(Category.heliumPostbid) { "$adType  invalidate" }
        }
    }

    override fun onLoad() {
        // The request carries an empty Keywords object, and both listener arguments receive the
        // same object because it implements both callback interfaces.
        ChartboostMediationFullscreenAd.loadFullscreenAdFromJava(
            context,
            ChartboostMediationFullscreenAdLoadRequest(
                placementId,
                Keywords()
            ),
            fullscreenListener,
            fullscreenListener
        )
    }

    override fun onShowed(activity: Activity) {
        // Registration comes before the show call so that impression data produced while showing
        // can reach onAdImpression; with no loaded ad, the auction id passed is null.
        ChartboostMediationImpressionDataHandler.addListener(
            fullscreenAd?.cachedAd?.auctionId,
            fullscreenListener
        )
        // Without a loaded ad the show call is skipped, so no show callback will follow.
        fullscreenAd?.showFullscreenAdFromJava(activity, fullscreenListener)
    }

    internal inner class ChartboostPostbidFullscreenListener :
        ChartboostMediationFullscreenAdLoadListener,
        ChartboostMediationFullscreenAdShowListener,
        ChartboostMediationFullscreenAdListener,
        ImpressionDataListener {

        /**
         * Success is decided only by a non-null ad: a result carrying an ad is treated as loaded
         * even if it also has an error.
         */
        override fun onAdLoaded(result: ChartboostMediationFullscreenAdLoadResult) {
            result.ad?.let {
                fullscreenLoaded(ad = it)
            } ?: run { fullscreenFailToLoad(result) }
        }

        /**
         * With a network error the failure is mapped through requestFailed; with neither ad nor
         * error it falls back to AdapterLoadError.Unexpected. Either value is passed to
         * onFailedToLoad.
         */
        private fun fullscreenFailToLoad(result: ChartboostMediationFullscreenAdLoadResult) {
            (result.error?.let { error ->
                handleRequestFail(error = error)
            } ?: run { handledUnexpectedError() }).let { adapterLoadError ->
                loadListener?.onFailedToLoad(adapterLoadError)
            }
        }

        private fun fullscreenLoaded(ad: ChartboostMediationFullscreenAd) {
            fullscreenAd = ad
            XMediatorLogger.info(Category.heliumPostbid) {
                "$adType placement: $placementId - Loaded  with bidInfo: ${ad.winningBidInfo} "
            }
            // The bid price is stored as a String; "1.25" gives reported_ecpm 1.25, while a missing
            // key or "abc" leaves metrics empty.
            val price =
                ad.winningBidInfo["price"]?.toDoubleOrNull()
            // The reported network comes from the winning bid info through getPartnerId rather
            // than from the params.
            val adapterLoadInfo =
                AdapterLoadInfo(
                    network = ad.winningBidInfo.getPartnerId(),
                    extras =
                    price?.let { mapOf("reported_ecpm" to it) }
                        ?: emptyMap()
                )
            loadListener?.onLoaded(adapterLoadInfo)
        }

        /**
         * Covers the load result that has neither an ad nor an error, which is logged at error
         * level.
         */
        private fun handledUnexpectedError(): AdapterLoadError {
            XMediatorLogger.error(Category.heliumPostbid) {
                "$adType placement: $placementId - Fail to Load With No Error"
            }
            return AdapterLoadError.Unexpected
        }

        /**
         * Logged at info level; the returned value is the caller-side error built by requestFailed
         * from the network error.
         */
        private fun handleRequestFail(error: ChartboostMediationError): AdapterLoadError {
            XMediatorLogger.info(Category.heliumPostbid) {
                "$adType placement: $placementId - Loaded with Error = code: ${error.code} " +
                        "message: ${error.message} cause: ${error.cause} " +
                        "resolution: ${error.resolution} "
            }
            return error.requestFailed()
        }

        /**
         * onShowed is signalled only here, once the show result arrives without an error; a result
         * with an error becomes onFailedToShow.
         */
        override fun onAdShown(result: ChartboostMediationAdShowResult) {
            result.error?.let {
                XMediatorLogger.error(Category.heliumPostbid) {
                    "$adType  onAdShown with error: = code: ${it.code} " +
                            "message: ${it.message} cause: ${it.cause} " +
                            "resolution: ${it.resolution}"
                }
                showListener?.onFailedToShow(it.showFailed())
            } ?: run {
                showListener?.onShowed()
            }
        }

        override fun onAdClicked(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.debug(Category.heliumPostbid) { "$adType  onAdClicked" }
            showListener?.onClicked()
        }

        /**
         * Only the event is forwarded, with no reward amount or type passed on.
         */
        override fun onAdRewarded(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.debug(Category.heliumPostbid) { "$adType  onAdRewarded" }
            rewardListener?.onEarnReward()
        }

        /**
         * Dismissal is reported even when the close carries an error, and that error is only
         * logged as a warning.
         */
        override fun onAdClosed(
            ad: ChartboostMediationFullscreenAd,
            error: ChartboostMediationAdException?
        ) {
            error?.chartboostMediationError?.let {
                XMediatorLogger.warning(Category.heliumPostbid) {
                    "$adType  onAdClosed with error: = code: ${it.code} " +
                            "message: ${it.message} cause: ${it.cause} " +
                            "resolution: ${it.resolution}"
                }
            }
            showListener?.onDismissed()
        }

        /**
         * Expiry is only logged; fullscreenAd is kept, so isReady does not change.
         */
        override fun onAdExpired(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.debug(Category.heliumPostbid) { "$adType  onAdExpired" }
        }

        /**
         * Forwards the impression data, converted to the adapter's format, to showListener;
         * onAdImpressionRecorded below only logs.
         */
        override fun onAdImpression(impressionData: ChartboostMediationImpressionData) {
            XMediatorLogger.info(Category.heliumPostbid) { "$adType onAdImpression: $impressionData" }
            showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
        }

        override fun onAdImpressionRecorded(ad: ChartboostMediationFullscreenAd) {
            XMediatorLogger.info(Category.heliumPostbid) { "$adType  onAdImpressionRecorded" }
        }
    }
}
