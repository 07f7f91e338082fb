package com.drabenex.xmediator.core.domain.fullscreen.listeners

/** What an adapter tells of an impression its network counted: the price paid, and extras. */
data class AdapterImpressionInfo(
    val ecpm: Float? = null,
    val data: Map<String, Any?>? = null,
)
