/*
 * Gets a price bid for a rewarded placement by running a BidMachine rewarded request and turning
 * its callbacks into a suspend result. getBids pushes consent, builds a request for the slot's bid
 * ID, then suspends in wrapCallback while loadAd attaches a listener and sends the request. Each
 * listener callback resumes the continuation with either a BidderAdapterResponse or an
 * AdapterLoadError. On success the request itself travels on in loadParams under REW_REQUEST_KEY.
 */
package com.drabenex.xmediator.mediation.stack.adapter.bidder

import android.content.Context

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

import io.bidmachine.models.AuctionResult
import io.bidmachine.rewarded.RewardedRequest
import io.bidmachine.utils.BMError

import kotlin.coroutines.coroutineContext

class StackVideoBidderAdapter(
    private val bidSlot: BidSlot,
    private val context: Context,
    private val consentConfiguration: ConsentConfiguration
) : BidderAdapter {

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        // Consent is pushed before the request is built, so the auction uses the current consent
        // settings.
        Stack.updateConsent(consentConfiguration)
        val rewardedRequestBuilder = RewardedRequest.Builder().setPlacementId(bidSlot.bidID)

        // Suspends until one of the listener callbacks in loadAd resumes the continuation.
        return wrapCallback(coroutineContext) { safeContinuation ->
            loadAd(rewardedRequestBuilder, safeContinuation)
        }
    }

    private fun loadAd(
        requestBuilder: RewardedRequest.Builder,
        safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>
    ) {
        // The listener goes on the builder before build(), so the request that build() creates
        // carries it.
        requestBuilder.setListener(object : RewardedRequest.AdRequestListener {
            override fun onRequestSuccess(
                request: RewardedRequest,
                auctionResult: AuctionResult
            ) {
                // The request that won the auction is passed on as is, not rebuilt.
                val payload = mapOf(REW_REQUEST_KEY to request)
                val bidderAdapterResponse = BidderAdapterResponse(
                    price = auctionResult.price.toFloat(),
                    loadParams = payload,
                    bidType = bidSlot.bidType
                )
                safeContinuation.resume(success(bidderAdapterResponse))
            }

            override fun onRequestExpired(request: RewardedRequest) {
                XMediatorLogger.warning(Category.stack) { "onRequestExpired: ${bidSlot.bidID}-${bidSlot.bidType}" }
                // Expiry carries no SDK error, so the code is null and the message is fixed to
                // "expired".
                val error = AdapterLoadError.RequestFailed(null, "expired")
                safeContinuation.resume(error(error))
            }

            override fun onRequestFailed(request: RewardedRequest, bmError: BMError) {
                XMediatorLogger.warning(Category.stack) { "onRequestFailed: ${bmError.code}-${bmError.message}" }
                val error = AdapterLoadError.RequestFailed(
                    code = bmError.code,
                    message = bmError.message
                )
                safeContinuation.resume(error(error))
            }

        })
        // The outcome arrives only through the listener set above.
        requestBuilder.build().request(context)
    }

    companion object {
        /**
         * The key under which a successful bid stores its RewardedRequest in loadParams.
         */
        const val REW_REQUEST_KEY = "rewarded_request"
    }

}
