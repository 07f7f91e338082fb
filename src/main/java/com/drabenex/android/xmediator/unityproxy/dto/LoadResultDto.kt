/*
 * Copies a core LoadResult into plain DTOs for Unity, turning its list of instance results into an
 * array. The private mapper below does the per-instance copy.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult

/** A flat copy of LoadResult for Unity: the waterfall's instances in the order they were tried. */
class LoadResultDto internal constructor(
    val waterfallId: String,
    val placementId: String,
    val instanceResults: Array<InstanceResultDto>,
) {
    companion object {
        /**
         * The instances are copied through toInstancesDtoArray, keeping their order.
         */
        fun from(loadResult: LoadResult) =
            LoadResultDto(loadResult.waterfallId, loadResult.placementId, loadResult.toInstancesDtoArray())
    }
}

/**
 * Field-for-field copy of one InstanceResult; price and error stay null wherever the core left
 * them null.
 */
class InstanceResultDto internal constructor(
    val partnerId: String,
    val partnerName: String,
    val price: Float?,
    val bid: Boolean,
    val postbid: Boolean,
    val loaded: Boolean,
    val error: String?,
)

/**
 * map keeps the list order, so element 0 is the first entry of instanceResults; an empty list
 * gives an empty array.
 */
fun LoadResult.toInstancesDtoArray(): Array<InstanceResultDto> = instanceResults.map { it.toDto() }.toTypedArray()

private fun InstanceResult.toDto() = InstanceResultDto(partnerId, partnerName, price, bid, postbid, loaded, error)
