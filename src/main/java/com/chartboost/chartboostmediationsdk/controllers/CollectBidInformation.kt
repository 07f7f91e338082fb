/*
 * Gathers bid tokens from partners on the IO dispatcher, filling the caller's concurrent token
 * map, then posts the pre-bid metrics collected during that work under the request's load ID.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAdPreBidRequest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PartnerController.collectBidInformation(
    partnerAdPreBidRequest: PartnerAdPreBidRequest,
    bidTokens: ConcurrentHashMap<String, Map<String, String>>,
    activity: Context
) {
    val preBidMetrics = mutableSetOf<Metrics>()
    withContext(Dispatchers.IO) {
        fetchBidTokens(
            preBidMetrics,
            bidTokens,
            activity,
            partnerAdPreBidRequest,
        )
    }
    // Runs only after the IO block returns, so the set is no longer being filled when it is
    // posted.
    MetricsManager.postMetricsData(
        preBidMetrics,
        partnerAdPreBidRequest.loadId
    )
}
