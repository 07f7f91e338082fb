/*
 * Runs a client-side Pangle banner bid. getBids gets a continuation from wrapCallback, and loadAd
 * starts a PAGBannerAd load for the slot's bid ID at the configured size. Each callback of the
 * load listener resumes that same continuation. On success it carries a BidderAdapterResponse with
 * the reported price and the loaded ad; on failure it carries a RequestFailed error with Pangle's
 * code and message. The continuation is the only state shared between the coroutine side and the
 * SDK callback.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.bidder

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.drabenex.xmediator.core.domain.banner.BannerSize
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

internal class PangleBannerC2SAdapter(
    private val bannerSize: BannerSize,
    private val bidSlot: BidSlot,
) : BidderAdapter {
    private val tag = "Banner"
    /**
     * Width and height are passed through unchanged, so a 320 by 50 BannerSize becomes
     * PAGBannerSize(320, 50).
     */
    private fun getBannerSize(): PAGBannerSize =
        PAGBannerSize(bannerSize.width, bannerSize.height)

    private fun loadAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {
        XMediatorLogger.debug(Category.pangleBidding) { "$tag: onLoad" }
        PAGBannerAd.loadAd(
            bidSlot.bidID,
            PAGBannerRequest(getBannerSize()),
            loadListener(safeContinuation)
        )
    }

    private fun loadListener(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) =
        object : PAGBannerAdLoadListener {
            override fun onAdLoaded(ad: PAGBannerAd) {
                XMediatorLogger.info(Category.pangleBidding) { "$tag: onAdLoaded" }
                // A price is read only when the extra info holds a Double under "price". A missing
                // key or any other type, such as an Integer, yields null, which is passed on as a
                // null bid price. A value of 1.25 becomes 1.25f.
                val price = ad.mediaExtraInfo["price"] as? Double
                safeContinuation.resume(
                    success(
                        BidderAdapterResponse(
                            price?.toFloat(),
                            mapOf(BAN_REQUEST_KEY to ad),
                            bidType = bidSlot.bidType,
                        )
                    )
                )
            }

            override fun onError(code: Int, message: String?) {
                XMediatorLogger.warning(Category.pangleBidding) { "$tag: load fail Code: $code Message: $message" }
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            code = code,
                            message = message,
                        )
                    )
                )
            }

        }

    /**
     * The result is whatever the load listener resumes the continuation with, either a success or
     * an error.
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        return wrapCallback(coroutineContext) { safeContinuation ->
            loadAd(safeContinuation)
        }
    }

    companion object {
        internal const val BAN_REQUEST_KEY = "banner_request"
    }
}
