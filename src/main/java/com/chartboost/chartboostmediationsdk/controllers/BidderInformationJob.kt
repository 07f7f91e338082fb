/*
 * Collects bid tokens from every loaded partner adapter in parallel before an auction, under one
 * overall timeout taken from the controller. Each adapter gets a PREBID metrics record, which is
 * added to the shared metricsDataSet up front and filled in when its fetch ends. Each adapter's
 * tokens are written into the shared bidTokens map under its name. The caller owns both
 * collections, so results stored before a timeout remain there even when fetchAll returns null.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.PartnerAdPreBidRequest
import com.chartboost.chartboostmediationsdk.network.Endpoints
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

/**
 * An object that asynchronously receives information from bidders.
 * If the bidders take too long to fetch their information, the tokens collected so far are kept.
 *
 * @param controller the partnerController for accessing loaded adapters.
 */
internal class BidderInformationJob(
    private val controller: PartnerController,
    private val metricsDataSet: MutableSet<Metrics>,
    private val bidTokens: ConcurrentHashMap<String, Map<String, String>>,
    private val context: Context,
    private val request: PartnerAdPreBidRequest
) {
    /**
     * Fetch bidder information from each adapter asynchronously.
     * @return a list of the fetch times per bidder, or null if the prebid fetch timeout elapsed.
     */
    internal suspend fun fetchAll(): List<Long>? = withTimeoutOrNull(controller.prebidFetchTimeoutMs) {
        controller.run {
            // One deferred is started per adapter key, so the awaited list holds one duration per
            // adapter, in key order.
            adapters.keys.map { adapterName ->
                val metrics = Metrics(adapterName, Endpoints.Event.PREBID)
                metricsDataSet.add(metrics)
                // Asynchronously fetch bidder information
                async {
                    // Marks the metric as failed. It keeps the ChartboostMediationError carried by
                    // a ChartboostMediationAdException and otherwise falls back to
                    // PrebidError.Exception.
                    fun endMetricsInError(error: Throwable) {
                        metrics.apply {
                            end = System.currentTimeMillis()
                            success = false
                            chartboostMediationError = (error as? ChartboostMediationAdException)?.chartboostMediationError ?: ChartboostMediationError.PrebidError.Exception
                            chartboostMediationErrorMessage = error.message
                        }
                    }

                    val startTime = System.currentTimeMillis()
                    // If the entry is absent when it is looked up here, no tokens are stored, but
                    // the duration is still recorded.
                    val partnerAdapter = adapters[adapterName]
                    if (partnerAdapter != null) {
                        metrics.start = System.currentTimeMillis()
                        // A failed Result and a thrown exception both end in an empty token map,
                        // so a failing adapter still gets an entry in bidTokens.
                        val adapterBidTokens = try {
                            partnerAdapter.fetchBidderInformation(context, request)
                                .onSuccess {
                                    metrics.apply {
                                        end = System.currentTimeMillis()
                                        success = true
                                    }
                                }.onFailure {
                                    endMetricsInError(it)
                                }.getOrDefault(emptyMap())
                        } catch (e: Exception) {
                            endMetricsInError(e)
                            emptyMap()
                        }
                        bidTokens[adapterName] = adapterBidTokens
                    }
                    (System.currentTimeMillis() - startTime).also {
                        metrics.duration = it
                    }
                }
            }
        }.awaitAll()
    }
}
