package com.drabenex.xmediator.core.domain.fullscreen.listeners

/** What an adapter tells of the ad it loaded: creative, the network that served it, extras. */
data class AdapterLoadInfo(
    val creativeId: String? = null,
    val network: String? = null,
    val extras: Map<String, Any?>? = null,
)
