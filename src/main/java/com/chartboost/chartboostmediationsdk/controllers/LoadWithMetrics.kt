/*
 * Looks up the adapter for a load request, prepares a load metrics record and runs the load on the
 * main thread, returning how long it took. A missing adapter ends the call early: a failed-event
 * metric is posted at once, the outcome reference gets an AdapterNotFound failure and Unit is
 * returned instead of a duration. Otherwise the metrics record joins the caller's set and
 * loadPartnerAd fills the outcome.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context
import android.util.Size
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView.ChartboostMediationBannerSize.Companion.asSize
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdLoadRequest
import com.chartboost.chartboostmediationsdk.domain.PartnerAdapter
import com.chartboost.chartboostmediationsdk.network.Endpoints
import kotlin.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PartnerController.loadWithMetrics(
    request: PartnerAdLoadRequest,
    metricsSet: MutableSet<Metrics>,
    auctionId: String,
    lineItemId: String,
    isMediationLoad: Boolean,
    placementType: String,
    activity: Context,
    outcome: Ref.ObjectRef<Result<PartnerAd>?>
): Any {
    val adapter: PartnerAdapter? = adapters[request.partnerId]
    if (adapter == null) {
        MetricsManager.postMetricsDataForFailedEvent(
            partnerId = request.partnerId,
            event = Endpoints.Event.LOAD,
            auctionId = auctionId,
            chartboostMediationError = ChartboostMediationError.LoadError.AdapterNotFound,
            errMessage = ChartboostMediationError.LoadError.AdapterNotFound.message,
            placementType = placementType,
            size = request.bannerSize?.asSize()?.takeIf { request.bannerSize.isAdaptive },
            adUnitId = request.identifier,
        )
        outcome.element = Result.failure(
            ChartboostMediationAdException(ChartboostMediationError.LoadError.AdapterNotFound)
        )
        return Unit
    }
    val loadMetrics = Metrics(
        partnerId = adapter.configuration.partnerId,
        event = Endpoints.Event.LOAD,
    )
    // Added to the caller's set before loading, so the record is there even when the load fails.
    metricsSet.add(loadMetrics)
    loadMetrics.auctionId = auctionId
    loadMetrics.lineItemId = lineItemId
    loadMetrics.networkType = Metrics.NetworkType.getType(isMediationLoad)
    loadMetrics.partnerPlacement = request.partnerPlacement
    loadMetrics.placementType = placementType
    request.bannerSize?.takeIf { it.isAdaptive }?.let {
        loadMetrics.size = Size(it.width, it.height)
    }

    // Timing wraps the thread switch too, so duration includes waiting for the main dispatcher;
    // starting at 1000 and finishing at 1250 stores and returns 250.
    val start = System.currentTimeMillis()
    withContext(Dispatchers.Main) {
        loadPartnerAd(
            loadMetrics,
            adapter,
            activity,
            request,
            auctionId,
            outcome
        )
    }
    val duration = System.currentTimeMillis() - start
    loadMetrics.duration = duration
    return duration
}
