/*
 * Runs one banner bid request through the BidMachine SDK and turns its callback-based answer into
 * a suspending result for the prebid step. getBids pushes consent to Stack, builds a BannerRequest
 * sized from the mediation BannerSize, and hands loadAd a continuation from wrapCallback. loadAd
 * attaches a listener and sends the request. Whichever listener callback fires resumes that
 * continuation with either a priced response holding the loaded request or an AdapterLoadError.
 */
package com.drabenex.xmediator.mediation.stack.adapter.bidder

import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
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
import com.drabenex.xmediator.mediation.stack.utils.Stack
import com.drabenex.xmediator.mediation.stack.utils.stack
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize as BidMachineBannerSize
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import kotlin.coroutines.coroutineContext

internal class StackBannerBidderAdapter(
    private val bannerSize: BannerSize,
    private val bidSlot: BidSlot,
    private val context: Context,
    private val consentConfiguration: ConsentConfiguration
) : BidderAdapter {

    companion object {
        /**
         * Map key under which a successful bid stores the loaded BannerRequest in loadParams.
         */
        const val BAN_REQUEST_KEY = "banner_request"
    }

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        // Consent is pushed to Stack before the request is built and sent, so this call must stay
        // ahead of loadAd.
        Stack.updateConsent(consentConfiguration)

        val bannerRequestBuilder = BannerRequest.Builder().setSize(bannerSize.getBannerSize())

        return wrapCallback(coroutineContext) { safeContinuation ->
            loadAd(bannerRequestBuilder, safeContinuation)
        }
    }

    /**
     * Any BannerSize other than Phone, Tablet or Mrec falls back to 320x50, the same size as
     * Phone. For example, Mrec asks for 300x250, while an unlisted size asks for 320x50.
     */
    private fun BannerSize.getBannerSize(): BidMachineBannerSize {
        return when (this) {
            BannerSize.Phone -> BidMachineBannerSize.Size_320x50
            BannerSize.Tablet -> BidMachineBannerSize.Size_728x90
            BannerSize.Mrec -> BidMachineBannerSize.Size_300x250
            else -> BidMachineBannerSize.Size_320x50
        }
    }

    private fun loadAd(
        bannerRequestBuilder: BannerRequest.Builder,
        safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>
    ) {
        // The listener is attached before build() and request(), so the request is sent with the
        // callbacks that resume safeContinuation already in place.
        bannerRequestBuilder.setListener(object : BannerRequest.AdRequestListener {
            // The auction price is converted to Float. bidType is copied from the slot, not read
            // from the auction result.
            override fun onRequestSuccess(bannerRequest: BannerRequest, auctionResult: AuctionResult) {
                // The loaded request is returned under BAN_REQUEST_KEY; renaming the key changes
                // what readers of loadParams must look up.
                safeContinuation.resume(
                    success(
                        BidderAdapterResponse(
                            price = auctionResult.price.toFloat(),
                            loadParams = mapOf(BAN_REQUEST_KEY to bannerRequest),
                            bidType = bidSlot.bidType
                        )
                    )
                )
            }

            override fun onRequestFailed(bannerRequest: BannerRequest, error: BMError) {
                // The SDK error's code and message are logged and then carried unchanged into
                // RequestFailed.
                XMediatorLogger.warning(Category.stack) { "onRequestFailed: Banner ${error.code}-${error.message}" }
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            code = error.code,
                            message = error.message
                        )
                    )
                )
            }

            override fun onRequestExpired(bannerRequest: BannerRequest) {
                // Expiry brings no BMError, so RequestFailed gets only a reason string. The log
                // line identifies the slot by bid ID and type instead.
                XMediatorLogger.warning(Category.stack) { "onRequestExpired: Banner ${bidSlot.bidID}-${bidSlot.bidType}" }
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            reason = "expired"
                        )
                    )
                )
            }

        })

        // loadAd returns after sending. getBids gets its result only when one of the three
        // listener callbacks above resumes the continuation.
        bannerRequestBuilder.build().request(context)
    }

}
