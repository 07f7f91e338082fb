/*
 * Helpers over a winning bid's string map: read its partner_id, add load_id to form server params,
 * and look up the partner's name in a banner bid slot.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration

/**
 * Null when the map has no partner_id.
 */
fun Map<String, String>.getPartnerId(): String? = this["partner_id"]

/** The winning bid info, plus the load id when there is one. */
fun Map<String, String>.toServerParams(loadId: String?): Map<String, String> =
    loadId?.let { this + ("load_id" to it) } ?: this

/** The name of the slot's bid partner whose id won, if the slot lists it. */
fun Map<String, String>.findTrackName(config: BannerBidderConfiguration): String? =
    config.bidSlot.bidPartners?.firstOrNull { it.id == getPartnerId() }?.name
