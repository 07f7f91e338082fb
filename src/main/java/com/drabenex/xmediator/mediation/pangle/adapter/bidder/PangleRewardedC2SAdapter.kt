/*
 * Turns a callback-based Pangle rewarded-ad load into a suspending bid request. getBids suspends
 * through wrapCallback, which hands a continuation to loadAd. loadAd starts the load for the
 * slot's bidID, and the listener built for that continuation resumes it with either a bid response
 * or a RequestFailed error. A successful response bundles the price, the bid type from bidSlot and
 * the loaded ad itself.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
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

/**
 * bidSlot supplies the slot id used for loading and the bid type copied into every successful
 * response.
 */
internal class PangleRewardedC2SAdapter(
    private val bidSlot: BidSlot,
) : BidderAdapter {

    private val tag = "Rewarded"

    companion object {
        /**
         * The loaded PAGRewardedAd is placed in the bid response's loadParams map under this key.
         */
        const val REW_REQUEST_KEY = "rewarded_request"
    }

    private fun loadAd(continuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        // Each load uses a new, empty PAGRewardedRequest, so only bidSlot.bidID selects what is
        // loaded.
        PAGRewardedAd.loadAd(bidSlot.bidID, PAGRewardedRequest(), loadListener(continuation))
    }

    /**
     * A new listener is created for each load, so each callback resumes only the continuation of
     * the getBids call that started it.
     */
    private fun loadListener(continuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) =
        object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(ad: PAGRewardedAd) {
                XMediatorLogger.info(Category.pangleBidding) { "$tag: onAdLoaded" }
                val price = ad.mediaExtraInfo["price"] as? Double

                // price is null when the extra is absent or not a Double. The loaded ad is passed
                // along under REW_REQUEST_KEY in loadParams for rendering.
                continuation.resume(
                    success(BidderAdapterResponse(
                        price = price?.toFloat(),
                        loadParams = mapOf(REW_REQUEST_KEY to ad),
                        bidType = bidSlot.bidType,
                    ))
                )
            }

            override fun onError(code: Int, message: String?) {
                // The Pangle code and message are carried unchanged in RequestFailed, and the
                // warning is logged after resuming.
                continuation.resume(error(AdapterLoadError.RequestFailed(code, message = message)))
                XMediatorLogger.warning(Category.pangleBidding) { "$tag: load fail Code: $code Message: $message" }
            }
        }

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        wrapCallback(coroutineContext) { loadAd(it) }

}
