package com.drabenex.xmediator.core.api.entities

/** An ad seen by the user: who served it and what it earned. */
data class ImpressionData(
    val ecpm: Float,
    val revenue: Float,
    val networkName: String,
    val placementId: String,
    val waterfallResult: LoadResult,
    val subNetworkName: String?,
    val mediation: String,
    val adNetwork: String,
    val creativeId: String?,
    val adSpace: String?,
)
