package com.drabenex.xmediator.core.api.entities

/**
 * How the SDK starts: [test] asks the backend for test ads, [verbose] turns logging on,
 * [placementIds] names the placements the app will use.
 */
data class InitSettings(
    val test: Boolean = false,
    val verbose: Boolean = false,
    val clientVersion: String? = null,
    val placementIds: Set<String>? = null,
    val userProperties: UserProperties? = null,
    val consentInformation: ConsentInformation? = null,
)
