/*
 * Describes a client-side bid slot: the bid id, the ad type, an optional bid type and the partners
 * bidding in it.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/** A partner's place in a placement's client-side auction. */
data class BidSlot(
    val bidID: String,
    val adType: AdType,
    val bidType: BidType? = null,
    val bidPartners: List<BidPartner>? = null,
)

data class BidPartner(val id: String, val name: String?)
