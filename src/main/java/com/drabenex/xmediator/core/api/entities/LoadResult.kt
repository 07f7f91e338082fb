package com.drabenex.xmediator.core.api.entities

/** What a load went through: the waterfall's instances in the order they were tried. */
data class LoadResult(
    val waterfallId: String,
    val placementId: String,
    val instanceResults: List<InstanceResult>,
    val extras: Map<String, String> = emptyMap(),
)

/** One waterfall instance's outcome: loaded, or the error it failed with. */
data class InstanceResult(
    val partnerId: String,
    val partnerName: String,
    val price: Float?,
    val bid: Boolean,
    val postbid: Boolean,
    val loaded: Boolean,
    val error: String?,
)
