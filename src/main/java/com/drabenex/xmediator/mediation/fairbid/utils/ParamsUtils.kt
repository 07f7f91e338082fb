/*
 * Turns FairBid impression data and results into bidder responses and parameter maps.
 * ImpressionData.toSuccessResult builds a FairBidResult.Success. toBidderAdapterResponse then
 * turns it into a response whose loadParams come from a toLocalParams variant and whose
 * serverParams come from toServerParams. Both maps are keyed by the constants below.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.banner.BannerView
import java.util.UUID

/**
 * Keys shared by the load and server parameter maps built in this file.
 */
const val PLACEMENT_ID_KEY = "placement_id"
const val SUB_NETWORK_NAME_KEY = "sub_network_name"
const val CREATIVE_ID_KEY = "creative_id"
const val WINNER_PARTNER_ID_KEY = "winner_partner_id"
const val AUCTION_ID_KEY = "auction_id"
const val VIEW_GROUP_KEY = "view_group"
const val BANNER_VIEW_KEY = "banner_view"

/**
 * netPayout is scaled per thousand impressions, e.g. 0.002 gives an eCPM of 2.0.
 */
internal fun ImpressionData.getEcpm(): Double = netPayout * 1000.0

/**
 * The price is narrowed to Float, and trackName is the name of the bid partner whose id equals
 * winningPartnerId.
 */
internal fun FairBidResult.Success.toBidderAdapterResponse(bidSlot: BidSlot): Either<AdapterLoadError, BidderAdapterResponse> =
    success(
        BidderAdapterResponse(
            price = ecpm.toFloat(),
            loadParams = toLocalParams(),
            serverParams = toServerParams(),
            bidType = bidSlot.bidType,
            trackName = winningPartnerId.findTrackName(bidSlot)
        )
    )

/**
 * Unlike the other overload, loadParams carries only the placement id and view group, with no
 * sub-network or creative id.
 */
internal fun FairBidResult.Success.toBidderAdapterResponse(
    bidSlot: BidSlot,
    viewGroup: ViewGroup
): Either<AdapterLoadError, BidderAdapterResponse> =
    success(
        BidderAdapterResponse(
            price = ecpm.toFloat(),
            loadParams = placementId.toLocalParams(viewGroup),
            serverParams = toServerParams(),
            bidType = bidSlot.bidType,
            trackName = winningPartnerId.findTrackName(bidSlot)
        )
    )

/**
 * creativeId is added only when it is non-null, so this map holds either two or three entries.
 */
internal fun FairBidResult.Success.toLocalParams(): Map<String, String> =
    mutableMapOf(
        PLACEMENT_ID_KEY to placementId,
        SUB_NETWORK_NAME_KEY to winningPartnerId
    ).also { map ->
        impressionData.creativeId?.let { creativeId ->
            map[CREATIVE_ID_KEY] = creativeId
        }
    }

/**
 * The map holds the view object itself, not a description of it.
 */
internal fun BannerView.toLocalParams(placementId: String): Map<String, Any> =
    mutableMapOf<String, Any>(
        BANNER_VIEW_KEY to this,
        PLACEMENT_ID_KEY to placementId
    )

internal fun String.toLocalParams(viewGroup: ViewGroup): Map<String, Any> =
    mapOf(
        PLACEMENT_ID_KEY to this,
        VIEW_GROUP_KEY to viewGroup
    )

internal fun FairBidResult.Success.toServerParams(): Map<String, String> =
    mapOf(WINNER_PARTNER_ID_KEY to winningPartnerId, AUCTION_ID_KEY to requestId)

/**
 * A null demandSource becomes "unknown", and each call generates a new random sessionId.
 */
internal fun ImpressionData.toSuccessResult(placementId: String): FairBidResult.Success =
    FairBidResult.Success(
        placementId = placementId,
        winningPartnerId = demandSource ?: "unknown",
        ecpm = getEcpm(),
        requestId = requestId,
        sessionId = UUID.randomUUID().toString(),
        impressionData = this
    )

/**
 * Returns null when bidPartners is null or when no partner matches; a null receiver is compared
 * through orEmpty().
 */
internal fun String?.findTrackName(bidSlot: BidSlot): String? =
    bidSlot.bidPartners?.find { bidPartner -> bidPartner.id == orEmpty() }?.name
