/*
 * Reports an adaptive banner size for one load by posting the given body to the banner size event
 * endpoint, and returns the call's outcome as a ChartboostMediationNetworkingResult with no
 * payload.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.network.model.BannerSizeBody
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult

/**
 * Tracks the provided adaptive banner size.
 */
public suspend fun ChartboostMediationNetworking.trackAdaptiveBannerSize(
    loadId: String,
    appSetId: String,
    body: BannerSizeBody
): ChartboostMediationNetworkingResult<Unit> {
    // The request runs inside safeApiCall, and its result is returned as this function's result.
    return safeApiCall<Unit> {
        // The lifecycle headers carry the load and app set IDs, a null third value and the fixed
        // "ADAPTIVE_BANNER" label. When getAppId returns null, the app ID header is sent as an
        // empty string.
        ChartboostMediationNetworking.api.trackAdaptiveBannerSize(
            Endpoints.Event.BANNER_SIZE.endpoint,
            ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId,
                appSetId,
                null,
                "ADAPTIVE_BANNER",
                ChartboostMediationSdk.getAppId() ?: "",
            ),
            body,
        )
    }
}
