/*
 * Fetches the app configuration for one app ID and turns every outcome into a
 * ChartboostMediationNetworkingResult, so it never throws. The request goes to the SDK init
 * endpoint with the app ID appended to the path. A 2xx reply becomes Success, a non-2xx reply
 * becomes Failure with the HTTP code, and an exception from the call becomes Failure with code -1
 * and no headers.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.domain.AppConfig
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable

internal suspend fun getAppConfigSafeApiCall(
    appId: String,
    initHash: String,
    appSetId: String,
): ChartboostMediationNetworkingResult<AppConfig> {
    return try {
        val response =
            ChartboostMediationNetworking.api.getConfig(
                "${Endpoints.Sdk.SDK_INIT.endpoint}/$appId",
                ChartboostMediationHeaderMap.ChartboostMediationAppConfigHeaderMap(initHash, appSetId, appId),
            )
        // The error mapping is built for every response but is read only in the non-2xx branch.
        // When it is null, the failure falls back to InternalError.
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    if (response.code() == 200) {
                        // Only a 200 body is decoded. Another 2xx code, such as 204, gives Success
                        // with a null AppConfig. A missing body is replaced with an empty string
                        // before decoding.
                        chartboostMediationJson.decodeFromString(
                            AppConfig.serializer().nullable,
                            response.body() ?: "",
                        )
                    } else {
                        null
                    },
                )
            } catch (e: SerializationException) {
                // Malformed JSON in a 2xx reply is reported as its own result type. It carries
                // code -1 instead of the HTTP status but keeps the response headers.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.OtherError.InternalError,
                    e,
                )
            } catch (e: Throwable) {
                ChartboostMediationNetworkingResult.Failure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.OtherError.InternalError,
                    e,
                )
            }
        } else {
            ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkError?.chartboostMediationError ?: ChartboostMediationError.OtherError.InternalError,
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // An UnknownHostException, which is thrown when the host name cannot be resolved, maps to
        // NoConnectivity. Any other throwable from the request maps to NetworkingError.
        ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (e is UnknownHostException) ChartboostMediationError.OtherError.NoConnectivity else ChartboostMediationError.LoadError.NetworkingError,
            e,
        )
    }
}
