/*
 * Reports the winning bids of an auction to the event winner endpoint and returns a
 * ChartboostMediationNetworkingResult<Unit>, so the caller learns whether the call worked but gets
 * no payload. The load ID, app set ID and ad type go into the lifecycle header map, and the bids
 * are wrapped in AuctionWinnerRequestBody. The response is handled in a fixed order: build the
 * error mapping, branch on isSuccessful, decode only a 200 body, and turn any thrown exception
 * into a Failure with code -1.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.domain.Bids
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.AuctionWinnerRequestBody
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationHeaderMap
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import java.net.UnknownHostException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * adType may be null and is passed into the header map unchanged.
 */
suspend fun logAuctionWinnerSafeApiCall(
    bids: Bids,
    loadId: String,
    appSetId: String,
    adType: String?,
): ChartboostMediationNetworkingResult<Unit> {
    return try {
        // If the SDK returns no app ID, an empty string is sent in its place. The third header-map
        // argument is always null for this call.
        val response =
            ChartboostMediationNetworking.api.logAuctionWinner(
                Endpoints.Event.WINNER.endpoint,
                ChartboostMediationHeaderMap.ChartboostMediationAdLifecycleHeaderMap(
                    loadId,
                    appSetId,
                    null,
                    adType,
                    ChartboostMediationSdk.getAppId() ?: "",
                ),
                AuctionWinnerRequestBody(
                    bids,
                ),
            )
        val networkError = NetworkErrorTransformer.transform(response)
        if (response.isSuccessful) {
            try {
                ChartboostMediationNetworkingResult.Success(
                    response.code(),
                    response.headers(),
                    if (response.code() == 200) {
                        // Decoding with a nullable Unit serializer yields no data. Even so, a 200
                        // body that this serializer rejects makes the call end as
                        // JsonParsingFailure.
                        chartboostMediationJson.decodeFromString(
                            Unit.serializer().nullable,
                            response.body() ?: "",
                        )
                    } else {
                        null
                    },
                )
            } catch (e: SerializationException) {
                ChartboostMediationNetworkingResult.JsonParsingFailure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.OtherError.InternalError,
                    e,
                )
            } catch (e: Throwable) {
                // Any other exception thrown while building Success is caught here and gets code
                // -1 and InternalError, so nothing from this branch reaches the outer handler.
                ChartboostMediationNetworkingResult.Failure(
                    -1,
                    response.headers(),
                    ChartboostMediationError.OtherError.InternalError,
                    e,
                )
            }
        } else {
            // A non-2xx reply, for example 500, keeps its real status code here, unlike the -1
            // used for thrown exceptions.
            ChartboostMediationNetworkingResult.Failure(
                response.code(),
                response.headers(),
                networkError?.chartboostMediationError ?: ChartboostMediationError.OtherError.InternalError,
            )
        }
    } catch (e: Throwable) {
        LogController.e("Error making network request: ${e.message}")
        ChartboostMediationNetworkingResult.Failure(
            -1,
            null,
            if (e is UnknownHostException) ChartboostMediationError.OtherError.NoConnectivity else ChartboostMediationError.LoadError.NetworkingError,
            e,
        )
    }
}
