/*
 * Routes the SDK's single global impression callback to listeners registered per auction. The SDK
 * listener is registered in the object's init block, which runs when the object is first accessed.
 * Impressions reported before anything uses this object are therefore never seen.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands each impression the SDK reports to the listener added under its "auction_id", once. An
 * impression no auction id claims goes to the latest listener added without an auction id.
 */
object ChartboostMediationImpressionDataHandler {
    private const val NO_AUCTION_ID = ""
    private val listeners = ConcurrentHashMap<String, ImpressionDataListener>()

    init {
        ChartboostMediationSdk.addImpressionListener(::onImpression)
    }

    fun addListener(auctionId: String?, listener: ImpressionDataListener) {
        // A null auction id files the listener under the fallback key; adding again under the same
        // key replaces the earlier listener.
        listeners[auctionId ?: NO_AUCTION_ID] = listener
    }

    /**
     * An auction listener is removed as it fires, so it sees one impression; the fallback listener
     * is only read, so it stays and can receive many.
     */
    private fun onImpression(impressionData: ChartboostMediationImpressionData) {
        val auctionId = impressionData.ilrdInfo.optString("auction_id")
        (listeners.remove(auctionId) ?: listeners[NO_AUCTION_ID])?.onAdImpression(impressionData)
    }
}
