/*
 * Bids for a FairBid banner by loading a standalone BannerView without showing it. getBids
 * suspends through wrapCallback, and loadAd then builds the view for the bid slot's id with
 * refresh off and attaches a listener. That listener resumes the continuation: onError destroys
 * the view and returns a RequestFailed error, while onLoad hands the view to onBiddingSuccess. The
 * success path turns the view's impression data into a BidderAdapterResponse with price, local and
 * event parameters, bid type and track name. Click and show callbacks are ignored.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.bidder

import android.app.Activity
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.utils.findTrackName
import com.drabenex.xmediator.mediation.fairbid.utils.getEcpm
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.drabenex.xmediator.mediation.fairbid.utils.toFairBidBannerSize
import com.drabenex.xmediator.mediation.fairbid.utils.toLocalParams
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import com.fyber.fairbid.ads.banner.BannerOptions
import com.fyber.fairbid.ads.banner.BannerOptions.RefreshMode
import com.fyber.fairbid.ads.banner.BannerView
import kotlin.coroutines.coroutineContext

internal class FairBidBannerBidderAdapterV2(
    bidderConfiguration: BannerBidderConfiguration,
    private val activity: Activity
): BidderAdapter {

    private val placementId = bidderConfiguration.bidSlot.bidID
    private val bidSlot: BidSlot = bidderConfiguration.bidSlot
    private val bannerSize: BannerSize = bidderConfiguration.bannerSize
    internal val tag: String = "BannerBiddingV2"

    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        XMediatorLogger.info(Category.fairBid) { "$tag doRequest: $placementId" }
        // loadAd itself never resumes; the coroutine stays suspended until a BannerListener
        // callback reports a load or an error.
        return wrapCallback(coroutineContext) { safeContinuation ->
           loadAd(safeContinuation)
        }
    }

    private fun loadAd(safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>) {

        val options = BannerOptions()
            .setRefreshMode(RefreshMode.OFF)
            .withSize(bannerSize.toFairBidBannerSize())

        // Created on each call with the bid slot's id as placement and not attached to any layout
        // here.
        val view = BannerView(activity, placementId)

        // The listener is attached before load is called, so both the load and error callbacks are
        // in place when the request starts.
        view.setBannerListener(object : BannerListener {
            override fun onRequestStart(placementId: String, requestId: String) {
                XMediatorLogger.info(Category.fairBid) { "$tag onRequestStart: $placementId requestId: $requestId" }
            }

            // The view is destroyed only on this failure path; a null error message becomes
            // "unknown" in the RequestFailed error.
            override fun onError(placementId: String, error: BannerError) {
                view.destroy()
                safeContinuation.resume(
                    error(AdapterLoadError.RequestFailed(message = error.errorMessage ?: "unknown"))
                )
            }

            override fun onLoad(placementId: String) {
                XMediatorLogger.info(Category.fairBid) { "$tag onLoad: $placementId impressionData: ${view.impressionData}" }
                onBiddingSuccess(safeContinuation, view, placementId)
            }

            // Click and show events carry no bid outcome, so they are left empty.
            override fun onClick(placementId: String) {}

            override fun onShow(placementId: String, impressionData: ImpressionData) {}
        })

        // Starts the request; the outcome arrives asynchronously through the listener above.
        view.load(options)
    }

    private fun onBiddingSuccess(
        safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>,
        bannerView: BannerView,
        placementId: String
    ) {
        val impressionData = bannerView.impressionData
        // The price comes from getEcpm on the impression data and is narrowed to Float for the
        // response.
        val ecpm = impressionData.getEcpm().toFloat()

        // Local parameters are derived from the loaded view together with the placement id
        // reported by onLoad.
        val localParameters = bannerView.toLocalParams(placementId)
        // winner_partner_id falls back to "unknown" when the demand source is null; auction_id
        // takes the impression's request id unchanged.
        val eventParameters = mapOf("winner_partner_id" to (impressionData.demandSource ?: "unknown"), "auction_id"  to impressionData.requestId)
        val bidType = bidSlot.bidType
        // The track name is resolved by matching the demand source against this bid slot.
        val trackName = impressionData.demandSource.findTrackName(bidSlot)

        safeContinuation.resume(success(BidderAdapterResponse(ecpm, localParameters, eventParameters, bidType, trackName)))
    }

}
