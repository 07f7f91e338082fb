/*
 * Copies one core PrebidResult into a DTO for Unity, field for field.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.PrebidResult

/** One bidder's answer for Unity: a price, or the error it failed with. */
class PrebidResultDto internal constructor(
    val partnerId: String,
    val partnerName: String,
    val bidId: String,
    val price: Float?,
    val error: String?,
)

/**
 * A one-to-one copy; price and error keep whatever nulls the core result has.
 */
fun PrebidResult.toPrebidResultDto() = PrebidResultDto(partnerId, partnerName, bidId, price, error)
