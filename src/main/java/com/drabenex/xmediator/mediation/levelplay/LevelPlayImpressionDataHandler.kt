/*
 * Receives every LevelPlay impression through a single SDK listener and dispatches it to the
 * handler for its ad format, chosen by the impression's adUnit string. register() must run first,
 * since it attaches notifyImpression to IronSource. LevelPlayToggles decides at dispatch time
 * which banner handler gets the event and whether the interstitial handler is told at all, while
 * rewarded impressions always go through.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayBannerHandler
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayNewAPIBannerHandler
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayInterstitialHandler
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayRewardedHandler
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData

internal object LevelPlayImpressionDataHandler {
    /**
     * Keys must match the adUnit strings found in ImpressionData; any other value only produces a
     * warning.
     */
    private val impressionListeners: Map<String, (ImpressionData) -> Unit> = mapOf(
        "interstitial" to ::notifyInterstitialImpression,
        "rewarded_video" to ::notifyRewardedImpression,
        "banner" to ::notifyBannerImpression,
    )

    private fun notifyBannerImpression(impressionData: ImpressionData) {
        // The toggle is read on each impression, so flipping it later changes which banner handler
        // receives events.
        if (LevelPlayToggles.useNewBannerAPI)
            LevelPlayNewAPIBannerHandler.onAdImpression(impressionData)
        else
            LevelPlayBannerHandler.onAdImpression(impressionData)
    }

    private fun notifyImpression(impressionData: ImpressionData?) {
            // The inner elvis fires only when the map has no listener for adUnit, because a found
            // listener returns Unit; the outer warning covers a null impressionData.
            impressionData?.let {
                impressionListeners[it.adUnit]?.invoke(it)
                    ?: XMediatorLogger.warning(Category.levelPlay){ "Unknown ad type: ${it.adUnit}" }}
                ?: XMediatorLogger.warning(Category.levelPlay) { "Null impression data" }
        }
    private fun notifyInterstitialImpression(impressionData: ImpressionData) {
        // do not notify any callback if we are using the new API
        if (!LevelPlayToggles.useNewInterstitialAPI)
            LevelPlayInterstitialHandler.onAdImpression(impressionData)
    }

    /**
     * Unlike interstitials and banners, rewarded impressions ignore every toggle.
     */
    private fun notifyRewardedImpression(impressionData: ImpressionData) =
        LevelPlayRewardedHandler.onAdImpression(impressionData)

    /**
     * Until this is called, no impressions reach any handler.
     */
    fun register() =
        IronSource.addImpressionDataListener(::notifyImpression)
}
