/*
 * Holds process-wide LevelPlay switches, and every readFrom call overwrites them.
 */
package com.drabenex.xmediator.mediation.levelplay

/** Switches read from the network's params each time the core asks whether it is initialized. */
internal object LevelPlayToggles {
    var useNewBannerAPI = false
    var reloadFullscreenEnabled = false

    /** There is no new-API interstitial adapter, so interstitial impressions always go to the V1 handler. */
    val useNewInterstitialAPI = false

    fun readFrom(params: Map<String, Any?>) {
        // toBoolean is true only for "true", in any case. A missing key, a null or any other text
        // sets the switch to false, so each read can also turn a switch off.
        useNewBannerAPI = params["use_new_banner_api"]?.toString().toBoolean()
        reloadFullscreenEnabled = params["reload_fullscreen"]?.toString().toBoolean()
    }
}
