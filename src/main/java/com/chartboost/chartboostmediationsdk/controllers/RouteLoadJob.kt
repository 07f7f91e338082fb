/*
 * Runs one route-and-load attempt for a partner request under a time limit that depends on the ad
 * format. The attempt receives the caller's metrics set and result ref, so the caller reads the
 * outcome from the ref rather than from a return value. When withTimeoutOrNull yields null, as it
 * does on timeout, two things happen. A failed load metric with AdRequestTimeout is posted for the
 * partner, and the ref is set to a failure wrapping that error.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdLoadRequest
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.Result
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Performs the route and load ad for the given [request] inside a withTimeoutOrNull
 */
internal suspend fun PartnerController.routeLoadJob(
    request: PartnerAdLoadRequest,
    loadMetricsSet: MutableSet<Metrics>,
    auctionId: String,
    lineItemId: String,
    isMediation: Boolean,
    placementType: String,
    context: Context,
    result: Ref.ObjectRef<Result<PartnerAd>?>
) {

    // This is in milliseconds, the unit withTimeoutOrNull takes.
    val timeout = getLoadTimeoutMs(request.format)
    // In the timeout branch, a banner size is reported only for adaptive banners that asSize can
    // map; otherwise null is passed.
    withTimeoutOrNull(timeout) {
        // If the limit passes first, this call is cancelled and any value it would have written to
        // the ref is replaced by the timeout failure.
        routeLoadAttempt(request, loadMetricsSet, auctionId, lineItemId, isMediation, placementType, context, result)
    } ?: run {
        // The withTimeout block timed out, do timeout cleanup

        // Post failure metric for the timed out load attempt
        MetricsManager.postMetricsDataForFailedEvent(
            request.partnerId,
            Endpoints.Event.LOAD,
            auctionId,
            ChartboostMediationError.LoadError.AdRequestTimeout,
            ChartboostMediationError.LoadError.AdRequestTimeout.message,
            placementType,
            request.bannerSize?.let { bannerSize ->
                ChartboostMediationBannerAdView.ChartboostMediationBannerSize.asSize(bannerSize)
                    ?.takeIf { bannerSize.isAdaptive }
            },
            null,
            null,
            request.identifier,
            null,
            Metrics.NetworkType.getType(isMediation),
            lineItemId,
            request.partnerPlacement
        )

        // Set a timeout exception to propagate this error condition
        result.element = Result.failure(ChartboostMediationAdException(ChartboostMediationError.LoadError.AdRequestTimeout))
    }
}
