/*
 * Sends a reward tracking event and returns the outcome as a ChartboostMediationNetworkingResult,
 * following the same steps as the partner-impression call but with the REWARD endpoint and a
 * SimpleTrackingRequestBody. All four inputs may be null and are passed on as they are. The
 * response is sorted into Success, JsonParsingFailure or Failure, and errors thrown while sending
 * are caught by the outer try and mapped to connectivity or networking errors.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.SimpleTrackingRequestBody
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

suspend fun trackRewardSafeApiCall(
    auctionId: String?,
    loadId: String?,
    appSetId: String?,
    adType: String?
): ChartboostMediationNetworkingResult<Unit> {
    return try {

        // The auction ID is passed into the body even when null; no input is checked here.
        val body = SimpleTrackingRequestBody(auctionId = auctionId)
        // The nullable load ID, app set ID and ad type are handed straight to the header map; only
        // the app ID gets an empty-string fallback.
        val response = ChartboostMediationNetworking.api.trackReward(
            endpoint =Endpoints.Event.REWARD.endpoint,
            headerMap = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                adType = adType,
                appId = ChartboostMediationSdk.getAppId() ?: "",
            ),
            body = body
        )

        // Computed for every response, but used only when the response is not successful.
        val networkingError = NetworkErrorTransformer.transform(response)
        // A 2xx response yields Success; only code 200 triggers decoding, so other 2xx codes carry
        // null data.
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    if (response.code() == 200)
                        chartboostMediationJson.decodeFromString(
                            deserializer = Unit.serializer().nullable,
                            string = (response.body() ?: "")
                        )
                    else
                        null
                )
            } catch (e: SerializationException) {
                // Decode errors are reported with code -1 in place of the HTTP status, keeping the
                // response headers for inspection.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    code = -1,
                    headers = response.headers(),
                    error = ChartboostMediationError.OtherError.InternalError,
                    exception = e
                )
            } catch (e: Throwable) {
                // Catches other errors from building the Success value, again with code -1 and
                // InternalError.
                ChartboostMediationNetworkingResult.Failure(
                    code = -1,
                    headers = response.headers(),
                    error = ChartboostMediationError.OtherError.InternalError,
                    throwable = e
                )
            }
        } else {
            // Keeps the HTTP status of a failed response and prefers the transformer's mapped
            // error, using InternalError when it returns null.
            ChartboostMediationNetworkingResult.Failure(
                code = response.code(),
                headers = response.headers(),
                error = networkingError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (throwable: Throwable) {
        // Logs the message, then returns Failure with code -1 and null headers, since no response
        // was received; a DNS lookup failure (UnknownHostException) maps to NoConnectivity.
        LogController.e("Error making network request: ${throwable.message}")
        ChartboostMediationNetworkingResult.Failure(
            code = -1,
            headers = null,
            error = when (throwable) {
                is UnknownHostException -> ChartboostMediationError.OtherError.NoConnectivity
                else -> ChartboostMediationError.LoadError.NetworkingError
            },
            throwable = throwable
        )
    }
}
