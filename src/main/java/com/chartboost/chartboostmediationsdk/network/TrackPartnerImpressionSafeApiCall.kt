/*
 * Sends a partner-impression tracking event for one auction and reports the outcome as a
 * ChartboostMediationNetworkingResult instead of letting errors escape. The function builds a body
 * from the auction ID, sends it with ad lifecycle headers through
 * ChartboostMediationNetworking.api, and then sorts the response into Success, JsonParsingFailure
 * or Failure. An outer try catches anything thrown while sending and maps it to a connectivity or
 * networking error.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.network.model.PartnerImpressionRequestBody
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

suspend fun trackPartnerImpressionSafeApiCall(
    auctionID: String,
    loadId: String,
    appSetId: String,
    adType: String
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        // Only the auction ID goes in the body; the load ID, app set ID and ad type travel as
        // headers.
        val body = PartnerImpressionRequestBody(auctionId = auctionID)
        // The app ID header falls back to an empty string when the SDK reports none, so the
        // request is still sent.
        val response = ChartboostMediationNetworking.api.trackPartnerImpression(
            endpoint = Endpoints.Event.PARTNER_IMPRESSION.endpoint,
            headerMap = ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                loadId = loadId,
                appSetId = appSetId,
                adType = adType,
                appId = ChartboostMediationSdk.getAppId() ?: ""
            ),
            body = body
        )

        // The transformed error is worked out for every response but only read in the
        // non-successful branch below.
        val networkingError = NetworkErrorTransformer.transform(response)
        // For any 2xx code the body is decoded as nullable Unit only when the code is exactly 200;
        // for example a 204 gives Success with null data and no decoding.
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
                // A decode failure reports code -1 rather than the HTTP code, though the response
                // headers are kept.
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    code = -1,
                    headers = response.headers(),
                    error = ChartboostMediationError.OtherError.InternalError,
                    exception = e
                )
            } catch (e: Throwable) {
                // Any other error thrown while building the Success result is also reported with
                // code -1 and InternalError.
                ChartboostMediationNetworkingResult.Failure(
                    code = -1,
                    headers = response.headers(),
                    error = ChartboostMediationError.OtherError.InternalError,
                    throwable = e
                )
            }
        } else {
            // Non-2xx responses keep their real HTTP code; the error comes from
            // NetworkErrorTransformer, or InternalError when it gives none.
            ChartboostMediationNetworkingResult.Failure(
                code = response.code(),
                headers = response.headers(),
                error = networkingError?.chartboostMediationError
                    ?: ChartboostMediationError.OtherError.InternalError
            )
        }
    } catch (throwable: Throwable) {
        // Reached when sending fails before a response exists, so headers are null;
        // UnknownHostException becomes NoConnectivity and anything else, such as a timeout,
        // becomes NetworkingError.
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
