/*
 * Runs a client-side Pangle interstitial bid in the same way as the banner bidder. getBids hands a
 * continuation from wrapCallback to loadAd, which requests a PAGInterstitialAd for the slot's bid
 * ID. The listener resumes that continuation with one of two results: a BidderAdapterResponse
 * holding the optional price and the loaded ad, or a RequestFailed error carrying Pangle's code
 * and message.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.pangle.utils.pangleBidding
import kotlin.coroutines.coroutineContext

internal class PangleInterstitialC2SAdapter(
    private val bidSlot: BidSlot,
) : BidderAdapter {
    private val tag = "Interstitial"
    private fun loadAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        // Unlike the banner request, nothing but the bid ID is supplied; the request object is
        // built empty.
        PAGInterstitialAd.loadAd(
            bidSlot.bidID,
            PAGInterstitialRequest(),
            loadListener(safeContinuation)
        )
    }

    private fun loadListener(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) =
        object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PAGInterstitialAd) {
                XMediatorLogger.info(Category.pangleBidding) { "$tag: onAdLoaded" }
                // Same rule as the banner bid: only a Double under "price" becomes a price. An
                // Integer or String value, or no entry at all, leaves the bid price null.
                val price = ad.mediaExtraInfo["price"] as? Double
                safeContinuation.resume(
                    success(
                        BidderAdapterResponse(
                            price?.toFloat(),
                            mapOf(ITT_REQUEST_KEY to ad),
                            bidType = bidSlot.bidType,

                            )
                    )
                )
            }

            override fun onError(code: Int, message: String?) {
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            code = code,
                            message = message
                        )
                    )
                )
                // The warning is logged after the continuation has been resumed, so it can appear
                // after the caller already has the error.
                XMediatorLogger.warning(Category.pangleBidding) { "Interstitial: load fail Code: $code Message: $message" }
            }
        }

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        return wrapCallback(coroutineContext) { safeContinuation ->
            loadAd(safeContinuation)
        }
    }

    companion object {
        internal const val ITT_REQUEST_KEY = "interstitial_request"
    }
}
