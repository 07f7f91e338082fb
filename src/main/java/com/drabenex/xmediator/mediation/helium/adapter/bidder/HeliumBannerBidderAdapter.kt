/*
 * Supplies a Chartboost Mediation banner bid for one bid slot. getBids suspends until loadAd
 * resumes its continuation, either at once from a cached banner or later from the SDK load
 * callback. A loaded result goes through handleLoadResult to either an error or a priced
 * BidderAdapterResponse. The heliumBannerAd field is the shared state: it holds the cached or
 * newly created view, supplies the winning bid info and the cache entry, and is handed on in the
 * load parameters.
 */
package com.drabenex.xmediator.mediation.helium.adapter.bidder

import android.content.Context
import android.view.View

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadListener
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdViewListener
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Keywords
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.XMediatorHeliumMediationNetwork
import com.drabenex.xmediator.mediation.helium.adapter.HeliumBannerCache
import com.drabenex.xmediator.mediation.helium.entities.HeliumBannerResult
import com.drabenex.xmediator.mediation.helium.entities.findTrackName
import com.drabenex.xmediator.mediation.helium.entities.getPartnerId
import com.drabenex.xmediator.mediation.helium.entities.toServerParams
import com.drabenex.xmediator.mediation.helium.utils.helium
import com.drabenex.xmediator.mediation.helium.utils.requestFailed
import com.drabenex.xmediator.mediation.helium.utils.toHeliumBannerSize
import kotlin.coroutines.coroutineContext

internal class HeliumBannerBidderAdapter(
    private val context: Context,
    private val bidderConfiguration: BannerBidderConfiguration
) : BidderAdapter {
    private val bidSlot: BidSlot = bidderConfiguration.bidSlot
    /**
     * Last banner view this adapter obtained, whether reused from the cache or newly created;
     * createLoadParams passes it on as cached_ad and handleLoaded stores it in the cache.
     */
    private var heliumBannerAd: ChartboostMediationBannerAdView? = null

    /**
     * A null result turns off both the lookup in loadAd and the store in handleLoaded, so with the
     * flag off every call goes to the SDK.
     */
    private fun getCache(): HeliumBannerCache? {
        return if (XMediatorHeliumMediationNetwork.cacheBannerEnabled) {
            HeliumBannerCache
        } else {
            null
        }
    }

    /**
     * Builds the parameters for the later load. placement_id is always the bid ID,
     * sub_network_name is added only for a non-null partner ID, and cached_ad only when a view is
     * held. For example, a null partner ID and no view give a one-entry map.
     */
    private fun createLoadParams(subNetwork: String?): MutableMap<String, Any> {
        return mutableMapOf<String, Any>(
            "placement_id" to bidSlot.bidID
        ).apply {
            subNetwork?.let { this["sub_network_name"] = it }
            heliumBannerAd?.let { this["cached_ad"] = it }
        }
    }

    private fun loadAd(continuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        XMediatorLogger.debug(Category.helium) { "${bidSlot.adType}: onLoad" }

        // On a cache hit for this bid ID, the stored view becomes the current one and the
        // continuation resumes right away with the stored price, bid info and load ID, without any
        // SDK request.
        val cache = getCache()
        val cached = cache?.get(bidSlot.bidID)
        if (cached != null) {
            heliumBannerAd = cached.banner
            continuation.resume(
                handledBidSuccessful(
                    cached.price,
                    HeliumBannerResult(cached.winningBidInfo, cached.loadId, null)
                )
            )
        } else {
            // This local shadows the field; the listener only logs click, impression and
            // view-added events.
            val heliumBannerAd = ChartboostMediationBannerAdView(
                context,
                bidSlot.bidID,
                bidderConfiguration.bannerSize.toHeliumBannerSize(),
                object : ChartboostMediationBannerAdViewListener {
                    override fun onAdClicked(placement: String) {
                        XMediatorLogger.debug(Category.helium, OnAdClickedMessage(placement))
                    }

                    override fun onAdImpressionRecorded(placement: String) {
                        XMediatorLogger.debug(Category.helium, OnAdImpressionRecordedMessage(placement))
                    }

                    override fun onAdViewAdded(placement: String, child: View?) {
                        XMediatorLogger.debug(Category.helium, OnAdViewAddedMessage(placement))
                    }
                }
            )

            val heliumLoadRequest =
                ChartboostMediationBannerAdLoadRequest(
                    bidSlot.bidID,
                    Keywords(),
                    bidderConfiguration.bannerSize.toHeliumBannerSize()
                )

            heliumBannerAd.loadFromJava(
                heliumLoadRequest,
                object : ChartboostMediationBannerAdLoadListener {
                    // Winning bid info is read through the field, not the local, so the view it
                    // sees is the one stored below. If the field holds no view, the info is an
                    // empty map and handleLoaded reports a missing price.
                    override fun onAdLoaded(result: ChartboostMediationBannerAdLoadResult) {
                        continuation.resume(
                            handleLoadResult(
                                HeliumBannerResult(
                                    this@HeliumBannerBidderAdapter.heliumBannerAd?.winningBidInfo ?: emptyMap(),
                                    result.loadId,
                                    result.error
                                )
                            )
                        )
                    }
                }
            )
            // Stored after loadFromJava is started; the load callback, handleLoaded's cache write
            // and createLoadParams all read this field.
            this.heliumBannerAd = heliumBannerAd
        }
    }

    /**
     * Suspends until loadAd resumes the continuation supplied by wrapCallback with either an error
     * or a bid.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        wrapCallback(coroutineContext) {
            loadAd(it)
        }

    private fun handleFailToLoad(error: ChartboostMediationError): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.info(Category.helium) {
            "${bidSlot.adType} - Loaded with Error = code: ${error.code} message: ${error.message} cause: ${error.cause} resolution: ${error.resolution} "
        }
        return error(error.requestFailed())
    }

    private fun handleLoaded(heliumBannerResult: HeliumBannerResult): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.info(Category.helium) { "${bidSlot.adType} - Loaded  with bidInfo: $heliumBannerResult" }
        // The price must be a parseable number string: "1.25" gives 1.25, while a missing or
        // non-numeric value such as "abc" falls through to the 100002 error. With a price, the
        // view is cached under the bid ID only when caching is on and a view is held.
        heliumBannerResult.winningBidInfo["price"]?.toDoubleOrNull()?.let { price ->
            heliumBannerAd?.let { it ->
                getCache()?.put(
                    bidSlot.bidID,
                    HeliumBannerCache.BannerCached(
                        it,
                        price,
                        heliumBannerResult.winningBidInfo,
                        heliumBannerResult.loadId
                    )
                )
            }
            return handledBidSuccessful(price, heliumBannerResult)
        }

        XMediatorLogger.error(Category.helium) { "${bidSlot.adType} - Loaded but no price in bid info" }
        return error(
            AdapterLoadError.RequestFailed(
                100002,
                message = "No price in bid info"
            )
        )
    }

    fun handleLoadResult(bannerResult: HeliumBannerResult): Either<AdapterLoadError, BidderAdapterResponse> {
        // Any SDK error wins: the result fails even if the bid info carries a price.
        return if (bannerResult.error != null) {
            handleFailToLoad(bannerResult.error)
        } else {
            handleLoaded(bannerResult)
        }
    }

    /**
     * Narrows the price to Float, so 1.25 becomes 1.25f. The load params carry the partner ID as
     * the sub-network, and the server params combine the bid info with the load ID.
     */
    private fun handledBidSuccessful(
        price: Double,
        heliumBannerResult: HeliumBannerResult
    ) =
        success(
            BidderAdapterResponse(
                price = price.toFloat(),
                loadParams = createLoadParams(heliumBannerResult.winningBidInfo.getPartnerId()),
                serverParams = heliumBannerResult.winningBidInfo.toServerParams(heliumBannerResult.loadId),
                bidType = bidSlot.bidType,
                trackName = heliumBannerResult.winningBidInfo.findTrackName(bidderConfiguration)
            )
        )
}
