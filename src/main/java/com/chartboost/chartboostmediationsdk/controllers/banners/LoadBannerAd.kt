package com.chartboost.chartboostmediationsdk.controllers.banners

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadRequest
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdLoadResult
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView.ChartboostMediationBannerSize
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.PartnerAdUtils
import com.chartboost.chartboostmediationsdk.utils.LogController

/**
 * Loads an ad for the given ad load request.
 *
 * @param request The ad load request to use.
 *
 * @return The result as a [ChartboostMediationBannerAdLoadResult] object.
 */
internal suspend fun BannerController.load(
    request: ChartboostMediationBannerAdLoadRequest,
): ChartboostMediationBannerAdLoadResult {
    // With the same placement and size as the cached request, renew the cached ad instead of loading a new one.
    if (request.placement == cachedRequest?.placement && request.size == cachedRequest?.size) {
        // This returns before a load ID is generated and before the in-progress checks.
        return renewCachedAd()
    }

    // The ID is generated before the checks, so rejected results also carry one.
    val loadId = generateLoadId() // Generate the load identifier.

    // If this is a publisher initiated load while a publisher initiated load is in progress then we need to fail the request.
    if (isPublisherTriggeredLoad) {
        LogController.w(ChartboostMediationError.LoadError.LoadInProgress.message)
        return createAdLoadResult(
            loadId = loadId,
            partnerLoadRequests = createPayloadJson(),
            error = ChartboostMediationError.LoadError.LoadInProgress,
            placement = request.placement,
            size = ChartboostMediationBannerSize.asSize(request.size),
        )
    }

    // If the view is gone, this fails before isPublisherTriggeredLoad is set, so a later call is
    // not rejected as in progress.
    val chartboostMediationBannerAdView = this.chartboostMediationBannerAdViewRef.get()
    if (chartboostMediationBannerAdView == null) {
        LogController.e("Failed to load banner ad because `chartboostMediationBannerAdView` is null.")
        return createAdLoadResult(
            loadId = loadId,
            partnerLoadRequests = createPayloadJson(),
            error = ChartboostMediationError.LoadError.Unknown,
            placement = request.placement,
            size = ChartboostMediationBannerSize.asSize(request.size),
        )
    }

    // For banner ads this is always a publisher initiated load.
    this.isPublisherTriggeredLoad = true

    // If there is already a load in progress while a publisher initiated load is attempted
    // we fail the request with a [ChartboostMediationError.LoadError.LoadInProgress] error.
    fetchAdJob?.let {
        // isPublisherTriggeredLoad is already true here and stays true after this return.
        LogController.w("${ChartboostMediationError.LoadError.LoadInProgress.message} Treating the next load as a publisher initiated load.")
        return createAdLoadResult(
            loadId = loadId,
            partnerLoadRequests = createPayloadJson(),
            error = ChartboostMediationError.LoadError.LoadInProgress,
            placement = request.placement,
            size = ChartboostMediationBannerSize.asSize(request.size),
        )
    }
    val adLoadParams = createAdLoadParams(
        request = request,
        loadId = loadId,
        chartboostMediationBannerAdView = chartboostMediationBannerAdView,
    )
    val (metricsSet, result) = performAdLoad(context = chartboostMediationBannerAdView.context, adLoadParams = adLoadParams, adController = ChartboostMediationSdk.chartboostMediationInternal.adController)

    val error = result.getError()
    // cachedRequest is set before the error check, so a failed request with the same placement and
    // size is later renewed, not loaded again.
    cachedRequest = request
    if (error != null) {
        LogController.e("Failed to load banner ad with error: $error")
        return createAdLoadResult(
            loadId = loadId,
            partnerLoadRequests = createPayloadJson(),
            error = error,
            placement = request.placement,
            size = ChartboostMediationBannerSize.asSize(request.size),
        )
    }

    val cachedAd = result.getCachedAd()
    // The returned result carries the cached ad's load ID, while handleLoadSuccess below gets the
    // ID generated here.
    val resultLoadId = cachedAd.loadId
    val partnerLoadRequests = createPayloadJson(metricsSet)
    val winningBidInfo = cachedAd.winningBidInfo
    // With no partner ad, the size falls back to STANDARD.
    val size = cachedAd.partnerAd?.let { PartnerAdUtils.getCreativeSizeFromPartnerAdDetails(it) }
        ?: ChartboostMediationBannerSize.asSize(ChartboostMediationBannerSize.STANDARD)

    val chartboostMediationAdLoadResult = createAdLoadResult(
        loadId = resultLoadId,
        partnerLoadRequests = partnerLoadRequests,
        error = null,
        winningBidInfo = winningBidInfo,
        placement = request.placement,
        size = size,
    )

    handleLoadSuccess(cachedAd, loadId)
    swapAd() // Swap will be triggered here since this is a publisher initiated load.
    // The observer is subscribed only on this success path; every failure returns earlier.
    this.fullscreenAdShowingState?.subscribe(fullscreenAdShowingStateObserver)
    return chartboostMediationAdLoadResult
}
