/*
 * Sends one request on the IO dispatcher and folds every outcome into a
 * ChartboostMediationNetworkingResult. A 2xx whose body decodes gives Success; a decoding problem
 * gives JsonParsingFailure or Failure with code -1; any other status gives Failure with the HTTP
 * code; and a call that throws gives Failure with code -1 and no headers. Callers such as
 * trackAdaptiveBannerSize pass the Retrofit call as a lambda. T must be reified because the body's
 * serializer is looked up from it, and apiCall is crossinline because it runs inside the
 * withContext block.
 */
package com.chartboost.chartboostmediationsdk.network

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.model.ChartboostMediationNetworkingResult
import com.chartboost.chartboostmediationsdk.utils.LogController
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import retrofit2.Response

/**
 * Runs [apiCall] and wraps its response in a [ChartboostMediationNetworkingResult].
 * The body of a 200 response is parsed as a [T].
 */
public suspend inline fun <reified T> safeApiCall(crossinline apiCall: suspend () -> Response<*>): ChartboostMediationNetworkingResult<T> =
    withContext(Dispatchers.IO) {
        // Anything thrown by apiCall or the error transformer lands in the outer catch, where
        // there is no response, so headers are null.
        try {
            // This runs on an IO thread; once the whole block returns, the caller resumes on its
            // own dispatcher.
            val response = apiCall.invoke()

            // The transformed error is only read in the non-successful branch below.
            val transformedNetworkError = NetworkErrorTransformer.transform(response)

            // Retrofit counts 200 to 299 as successful: a 201 gives Success with a null body,
            // while a 404 takes the Failure branch below with code 404.
            if (response.isSuccessful) {
                // This inner try keeps the response's headers on decode failures, which the outer
                // catch has no access to.
                try {
                    // T? is what gets decoded, so a JSON null body yields a null body rather than
                    // an error, and a null response body is read as the empty string.
                    ChartboostMediationNetworkingResult.Success(
                        httpCode = response.code(),
                        headers = response.headers(),
                        body = if (response.code() == 200) {
                            // The body is cast to String, so a body of any other type throws
                            // ClassCastException and ends up as a Failure, not a
                            // JsonParsingFailure.
                            chartboostMediationJson.decodeFromString(serializer<T?>(), response.body() as String? ?: "")
                        } else {
                            // Other 2xx codes, such as 204, are not parsed and give a null body.
                            null
                        },
                    )
                } catch (exception: SerializationException) {
                    // Code is -1 here even though the HTTP call succeeded.
                    ChartboostMediationNetworkingResult.JsonParsingFailure(
                        code = -1,
                        headers = response.headers(),
                        error = ChartboostMediationError.OtherError.InternalError,
                        exception = exception,
                    )
                } catch (exception: Throwable) {
                    // This catch comes after the SerializationException catch so that the more
                    // specific case wins; swapping them would turn every parse error into a plain
                    // Failure.
                    ChartboostMediationNetworkingResult.Failure(
                        code = -1,
                        headers = response.headers(),
                        error = ChartboostMediationError.OtherError.InternalError,
                        throwable = exception,
                    )
                }
            } else {
                // HTTP errors keep their real status code; InternalError is used when the
                // transformer maps nothing.
                ChartboostMediationNetworkingResult.Failure(
                    code = response.code(),
                    headers = response.headers(),
                    error = transformedNetworkError?.chartboostMediationError ?: ChartboostMediationError.OtherError.InternalError,
                )
            }
        } catch (throwable: Throwable) {
            // Only the message is logged; the full throwable travels on the result.
            LogController.e("Error making network request: ${throwable.message}")
            // A DNS lookup failure counts as no connectivity; every other exception counts as a
            // networking error.
            val error = if (throwable is UnknownHostException) {
                ChartboostMediationError.OtherError.NoConnectivity
            } else {
                ChartboostMediationError.LoadError.NetworkingError
            }
            // Code -1 is shared with the decode failures above, so it is not an HTTP status. For
            // example, a refused connection gives Failure(code=-1, NetworkingError).
            ChartboostMediationNetworkingResult.Failure(
                code = -1,
                headers = null,
                error = error,
                throwable = throwable,
            )
        }
    }
