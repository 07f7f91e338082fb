// Stand-in for the Chartboost Mediation SDK: the members its callers use, no more.
package com.chartboost.chartboostmediationsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts at once and answers on the main looper. A placement named "" or "nofill..." has no fill;
 * any other fills, and its winning bid has the price written after its last '@' ("rv@2.5" bids
 * "2.5"), or no price when it has none.
 */
object ChartboostMediationSdk {
    private val impressionListeners = CopyOnWriteArrayList<(ChartboostMediationImpressionData) -> Unit>()

    @Volatile
    var isInitialized = false
        private set

    /**
     * The app id is never checked here, and the callback never gets an error, unlike the SDK,
     * where a bad id or a failed network request fails the start.
     */
    fun initialize(context: Context, appId: String, onInitialized: (ChartboostMediationError?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            isInitialized = true
            onInitialized(null)
        }
    }

    fun addImpressionListener(listener: (ChartboostMediationImpressionData) -> Unit) {
        impressionListeners += listener
    }

    internal fun auction(placementName: String, onResult: (Map<String, String>, ChartboostMediationError?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (placementName.isEmpty() || placementName.startsWith("nofill")) {
                onResult(emptyMap(), ChartboostMediationError("CM_300", "NO_FILL", "No fill", "No ad for $placementName", "Try again later"))
            } else {
                val price = placementName.substringAfterLast('@', "")
                onResult(if (price.isEmpty()) emptyMap() else mapOf("price" to price), null)
            }
        }
    }

    internal fun reportImpression(placementName: String, auctionId: String?, winningBidInfo: Map<String, String>) {
        val ilrdInfo = JSONObject().put("auction_id", auctionId).put("placement_name", placementName)
        winningBidInfo["price"]?.toDoubleOrNull()?.let { ilrdInfo.put("ad_revenue", it / 1000) }
        val data = ChartboostMediationImpressionData(placementName, ilrdInfo)
        impressionListeners.forEach { it(data) }
    }
}

data class ChartboostMediationImpressionData(val placementId: String, val ilrdInfo: JSONObject)
