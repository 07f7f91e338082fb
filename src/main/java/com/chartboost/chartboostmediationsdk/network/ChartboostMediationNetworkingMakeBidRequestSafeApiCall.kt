/*
 * Sends a bid request for an ad load to the non-tracking auction endpoint and returns the parsed
 * BidsResponse inside a ChartboostMediationNetworkingResult. The headers are built from the
 * caller's rate-limit value, the load ID and placement type in AdLoadParams, the app set ID and
 * the SDK's app ID. The caller supplies the request body already built. No exception leaves the
 * function: transport errors, non-2xx codes and JSON problems each come back as a result value.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.AdLoadParams
import com.chartboost.chartboostmediationsdk.domain.BidsResponse
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.BidRequestBody
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable

/**
 * rateLimitHeaderValue may be null and is handed to the header map as is.
 */
suspend fun makeBidRequestSafeApiCall(
    rateLimitHeaderValue: String?,
    adLoadParams: AdLoadParams,
    appSetId: String,
    bidRequestBody: BidRequestBody,
): ChartboostMediationNetworkingResult<BidsResponse> {
    return try {
        // The app ID falls back to an empty string when the SDK returns null.
        val response =
            ChartboostMediationNetworking.api.makeBidRequest(
                Endpoints.Auction.AUCTION_NONTRACKING.endpoint,
                ChartboostMediationHeaderMap.ChartboostBidRequestMediationHeaderMap(
                    rateLimitHeaderValue,
                    adLoadParams.loadId,
                    appSetId,
                    adLoadParams.adIdentifier.placementType,
                    ChartboostMediationSdk.getAppId() ?: "",
                ),
                bidRequestBody,
            )
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    if (response.code() == 200) {
                        // Only a 200 reply is decoded into BidsResponse. Any other 2xx code yields
                        // Success with null data, so callers must handle a missing BidsResponse
                        // even on success.
                        chartboostMediationJson.decodeFromString(
                            BidsResponse.serializer().nullable,
                            response.body() ?: "",
                        )
                    } else {
                        null
                    },
                )
            } catch (e: SerializationException) {
                // A separate JsonParsingFailure tells apart a response that arrived but could not
                // be parsed from one that never arrived.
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
            // The error mapping computed above from this same response supplies the error here,
            // and InternalError is used when it is null.
            ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkError?.chartboostMediationError ?: ChartboostMediationError.OtherError.InternalError,
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        // Code -1 and null headers mark that no HTTP response was received. UnknownHostException
        // becomes NoConnectivity, and every other throwable becomes NetworkingError.
        ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (e is UnknownHostException)ChartboostMediationError.OtherError.NoConnectivity else  ChartboostMediationError.LoadError.NetworkingError,
            e,
        )
    }
}
