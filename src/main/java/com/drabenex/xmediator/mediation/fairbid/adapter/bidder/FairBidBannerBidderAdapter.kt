/*
 * Runs a FairBid banner bid through the shared FairBidBidderAdapter base. doRequest shows a banner
 * with refresh off into a freshly built container, and onResult receives the outcome. On success
 * it records the bid's impression data in a process-wide map keyed by bid id, hides the banner,
 * resumes the waiting continuation with a response, and then drops the bidding listener from
 * BannerManager. Errors are left to the base implementation, and impression-data lookups go to
 * BannerManager.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.bidder

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.adapter.BannerManager
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.drabenex.xmediator.mediation.fairbid.utils.dpToPx
import com.drabenex.xmediator.mediation.fairbid.utils.toBidderAdapterResponse
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.drabenex.xmediator.mediation.fairbid.utils.toFairBidBannerSize
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.banner.BannerOptions
import com.fyber.fairbid.ads.banner.BannerOptions.RefreshMode
import java.util.concurrent.ConcurrentHashMap

class FairBidBannerBidderAdapter(
    bidderConfiguration: BannerBidderConfiguration,
    private val activity: Activity
) : FairBidBidderAdapter(bidderConfiguration) {

    private val placementId = bidderConfiguration.bidSlot.bidID
    private val bidSlot: BidSlot = bidderConfiguration.bidSlot
    private val bannerSize: BannerSize = bidderConfiguration.bannerSize
    private val tag: String = "BannerBidding"
    private val adManager = BannerManager

    /**
     * Each access builds a new FrameLayout sized by passing the configured width and height
     * through dpToPx, so the container given to Banner.show and the one handed to the response are
     * separate instances.
     */
    private val viewGroup: ViewGroup
        get() {
            return FrameLayout(activity).apply {
                layoutParams = FrameLayout.LayoutParams(bannerSize.width.dpToPx(), bannerSize.height.dpToPx())
            }
        }

    /**
     * The placementId parameter shadows the field: the show request uses the parameter, while
     * onResult hides by the field's id.
     */
    override fun doRequest(placementId: String) {
        XMediatorLogger.info(Category.fairBid) { "$tag doRequest: $placementId" }
        Banner.show(
            placementId,
            BannerOptions()
                .placeInContainer(viewGroup)
                .setRefreshMode(RefreshMode.OFF)
                .withSize(bannerSize.toFairBidBannerSize()),
            activity
        )
    }

    override fun getTag(): String = tag

    /**
     * Always reports false, whatever placement is passed.
     */
    override fun isAvailable(placementId: String): Boolean = false

    override fun getAdManager(): BannerManager {
        return adManager
    }

    override fun onResult(
        bidResult: FairBidResult,
        safeContinuation: SafeContinuation<Either<AdapterLoadError, BidderAdapterResponse>>
    ) {
        // Only Success is handled here; Error is passed to the base implementation.
        when (bidResult) {
            is FairBidResult.Error -> super.onResult(bidResult, safeContinuation)
            is FairBidResult.Success -> {
                // Written before resume, so the entry is already in the companion map when the
                // caller continues.
                lastBiddingImpressionData[bidSlot.bidID] = bidResult.impressionData
                XMediatorLogger.info(Category.fairBid) { "$tag FairBidResult.Success: $placementId" }
                Banner.hide(placementId)
                safeContinuation.resume(bidResult.toBidderAdapterResponse(bidSlot, viewGroup))
                // The listener is removed only after the continuation resumes, and it is keyed by
                // the placement id carried in the result rather than by this adapter's field.
                adManager.unregisterBiddingListener(bidResult.placementId)
            }
        }
    }


    /**
     * Reads from BannerManager, not from lastBiddingImpressionData, and logs whatever comes back,
     * including null.
     */
    override fun getImpressionData(placementId: String): ImpressionData? {
        return adManager.getLastImpressionData(placementId).also {
            XMediatorLogger.info(Category.fairBid) { "$tag getImpressionData: $it" }
        }
    }

    companion object {
        // Impression data of the last successful bid, keyed by bid id.
        internal val lastBiddingImpressionData = ConcurrentHashMap<String, ImpressionData?>()
    }
}
