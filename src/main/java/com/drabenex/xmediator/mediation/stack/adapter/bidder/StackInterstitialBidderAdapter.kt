/*
 * Requests one interstitial bid from the BidMachine SDK and exposes the callback result as a
 * suspending getBids call. The content type to ask for is chosen from the slot's BidType, and
 * consent is pushed to Stack first. loadAd then sends the request with a listener that resumes the
 * continuation given by wrapCallback. Success yields the auction price and the loaded
 * InterstitialRequest under ITT_REQUEST_KEY, while failure or expiry yields
 * AdapterLoadError.RequestFailed.
 */
package com.drabenex.xmediator.mediation.stack.adapter.bidder

import android.content.Context
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.stack.utils.Stack
import com.drabenex.xmediator.mediation.stack.utils.stack
import io.bidmachine.AdContentType
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import kotlin.coroutines.coroutineContext

internal class StackInterstitialBidderAdapter(
    private val bidSlot: BidSlot,
    private val context: Context,
    private val consentConfiguration: ConsentConfiguration
) : BidderAdapter {

    companion object {
        /**
         * Key that readers of loadParams must use to fetch the loaded InterstitialRequest after a
         * successful bid.
         */
        const val ITT_REQUEST_KEY = "interstitial_request"
    }

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        // The consent update comes before the request is built and sent, the same order the banner
        // adapter uses.
        Stack.updateConsent(consentConfiguration)

        val interstitialRequestBuilder = InterstitialRequest.Builder()
            .setAdContentType(getAdContentType())

        return wrapCallback(coroutineContext) { safeContinuation ->
            loadAd(interstitialRequestBuilder, safeContinuation)
        }
    }

    /**
     * The when has no else branch, so bidType can only be MRAID, VAST or null here, and adding a
     * BidType constant stops this from compiling until it is mapped. For example, a VAST slot
     * requests Video only, while a slot with no type requests All.
     */
    private fun getAdContentType(): AdContentType {
        return when (bidSlot.bidType) {
            BidType.MRAID -> AdContentType.Static
            BidType.VAST -> AdContentType.Video
            null -> AdContentType.All
        }
    }

    private fun loadAd(
        interstitialRequestBuilder: InterstitialRequest.Builder,
        safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>
    ) {
        // The listener is set on the builder before build(), so the sent request already carries
        // the callbacks that resume safeContinuation.
        interstitialRequestBuilder.setListener(object : InterstitialRequest.AdRequestListener {
            override fun onRequestSuccess(interstitialRequest: InterstitialRequest, auctionResult: AuctionResult) {
                // The price is converted to Float. The response echoes the slot's own bidType,
                // which is also what chose the content type above.
                safeContinuation.resume(
                    success(
                        BidderAdapterResponse(
                            price = auctionResult.price.toFloat(),
                            loadParams = mapOf(ITT_REQUEST_KEY to interstitialRequest),
                            bidType = bidSlot.bidType
                        )
                    )
                )
            }

            override fun onRequestFailed(interstitialRequest: InterstitialRequest, error: BMError) {
                // Code and message from BMError are logged and passed unchanged into
                // RequestFailed. Unlike the banner adapter, this log line does not name the ad
                // format.
                XMediatorLogger.warning(Category.stack) { "onRequestFailed: ${error.code}-${error.message}" }
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            code = error.code,
                            message = error.message,
                        )
                    )
                )
            }

            override fun onRequestExpired(interstitialRequest: InterstitialRequest) {
                // An expired request carries no SDK error, so RequestFailed gets only the reason
                // string. The bid ID and type in the log tie the expiry to its slot.
                XMediatorLogger.warning(Category.stack) { "onRequestExpired: ${bidSlot.bidID}-${bidSlot.bidType}" }
                safeContinuation.resume(
                    error(
                        AdapterLoadError.RequestFailed(
                            reason = "expired"
                        )
                    )
                )
            }
        })

        // Sending happens only after the listener is set. getBids completes only when one of the
        // three callbacks above resumes the continuation.
        interstitialRequestBuilder.build().request(context)
    }

}
