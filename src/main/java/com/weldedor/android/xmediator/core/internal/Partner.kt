/*
 * Immutable partner settings: ids, class name, params, per-key bid slot lists (outer map and each
 * list nullable), init timeout, early-init flag and mode.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot

internal data class Partner(
    val partnerId: String,
    val partnerName: String,
    val className: String,
    val params: Map<String, Any?>,
    val bidConfig: Map<String, List<BidSlot>?>?,
    val initTimeout: Long,
    val earlyInit: Boolean,
    val mode: PartnerMode,
)
