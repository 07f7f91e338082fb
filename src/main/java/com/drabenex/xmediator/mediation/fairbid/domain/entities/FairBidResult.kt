/*
 * Turns FairBid callbacks into either a success, with price and impression data, or an error with
 * a reason, both tied to a placement.
 */
package com.drabenex.xmediator.mediation.fairbid.domain.entities

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.mediation.fairbid.adapter.mediation.toAdapterLoadInfo
import com.fyber.fairbid.ads.ImpressionData

/** What the SDK's callbacks become once routed to a placement's listener. */
sealed class FairBidResult {
    /**
     * Every result names its placement, which bidders use to unregister that placement's listener.
     */
    abstract val placementId: String

    data class Success(
        override val placementId: String,
        val winningPartnerId: String,
        val ecpm: Double,
        val requestId: String,
        val sessionId: String,
        val impressionData: ImpressionData
    ) : FairBidResult() {
        // The mediation's own id of this impression.
        val internalImpressionId: String get() = sessionId
        /**
         * Built again from impressionData on every read.
         */
        val loadInfo: AdapterLoadInfo get() = impressionData.toAdapterLoadInfo()
    }

    data class Error(override val placementId: String, val reason: Reason) : FairBidResult()
}

/**
 * ALREADY_USED makes the bidder leave the placement's listener registered; any other reason
 * removes it.
 */
enum class Reason { ALREADY_USED, OTHER }

/** Custom parameters sent with the show: the advertising id and the mediation's impression id. */
fun FairBidResult.Success.toCustomParams(xifa: String): Map<String, String> =
    mapOf("xifa" to xifa, "internal_impression_id" to internalImpressionId)
