/*
 * Runs one banner load for the controller and turns its outcome into a load result. It first
 * clears the pending fetch job. It returns an Unknown error early if the scope is cancelled or the
 * banner view is gone. Otherwise it builds load params from the view, loads through the SDK's ad
 * controller, and passes the ad to handleLoadSuccess or calls handleLoadFailure. Every path that
 * reaches the load calls checkAndResumeRefresh before returning.
 */
package com.chartboost.chartboostmediationsdk.controllers.banners

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView.ChartboostMediationBannerSize
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.utils.LogController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

private suspend fun BannerController.getNextAdResult(
    scope: CoroutineScope,
    loadId: String,
    request: ChartboostMediationBannerAdLoadRequest,
    forceRefresh: Boolean,
): ChartboostMediationBannerAdLoadResult {
    // Cleared first, so a later publisher load no longer finds a fetch in progress and is not
    // rejected as LoadInProgress.
    fetchAdJob = null
    // A cancelled scope gets an Unknown result without loading or resuming refresh.
    if (!scope.isActive) {
        return createAdLoadResult(
            loadId = loadId,
            partnerLoadRequests = createPayloadJson(),
            error = ChartboostMediationError.LoadError.Unknown,
            placement = request.placement,
            size = ChartboostMediationBannerSize.asSize(request.size),
        )
    }

    val chartboostMediationBannerAdView = this.chartboostMediationBannerAdViewRef.get()
    // An empty view reference counts as a failed load and returns Unknown without payload metrics.
    if (chartboostMediationBannerAdView == null) {
        LogController.e("Failed to load banner ad because `chartboostMediationBannerAdView` is null.")
        handleLoadFailure()

        return createAdLoadResult(
            loadId = loadId,
            partnerLoadRequests = createPayloadJson(),
            error = ChartboostMediationError.LoadError.Unknown,
            placement = request.placement,
            size = ChartboostMediationBannerSize.asSize(request.size),
        )
    }
    val adLoadParams = createAdLoadParams(request = request, loadId = loadId, chartboostMediationBannerAdView = chartboostMediationBannerAdView)
    val (metricsSet, result) = performAdLoad(
        context = chartboostMediationBannerAdView.context,
        adLoadParams = adLoadParams,
        adController = ChartboostMediationSdk.chartboostMediationInternal.adController,
    )
    // A refresh that yields an ad with an inline view carries no error; any other outcome carries
    // the load's error, or Unknown.
    var error: ChartboostMediationError? = result.getError() ?: ChartboostMediationError.LoadError.Unknown
    if (result != null) {
        val cachedAd = result.getOrNull()
        if (cachedAd != null) {
            val inlineView = cachedAd.partnerAd?.inlineView
            if (inlineView != null) {
                // With refreshTimeMillis at 30000, the shown duration becomes 30001, just over the
                // refresh time.
                if (forceRefresh) {
                    // Count the current ad as shown past the refresh time.
                    shownDurationMillis = refreshTimeMillis + 1L
                }

                handleLoadSuccess(cachedAd, loadId)
                error = null
            } else {
                // An ad without an inline view counts as a failure, and error keeps the value set
                // above.
                handleLoadFailure()
            }
        } else {
            handleLoadFailure()
        }
    } else {
        // A null result skips failure handling, and error stays at the value set above.
        LogController.e("Chartboost Mediation is not initialized.")
    }

    // Runs after success and failure alike, so refreshing resumes whatever the outcome.
    checkAndResumeRefresh()

    // Unlike the early returns, this payload carries the metrics gathered by the load.
    return createAdLoadResult(
        loadId = loadId,
        partnerLoadRequests = createPayloadJson(metricsSet),
        error = error,
        placement = request.placement,
        size = ChartboostMediationBannerSize.asSize(request.size),
    )
}
