package com.chartboost.chartboostmediationsdk.network.model

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.network.NetworkError
import com.chartboost.chartboostmediationsdk.utils.chartboostMediationJson
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import okhttp3.Headers
import retrofit2.Response

/**
 * A generic networking result sealed class.
 */
sealed class ChartboostMediationNetworkingResult<out T> {

    /**
     * A [ChartboostMediationNetworkingResult] that represents a successful networking operation.
     * Subclasses the generic [ChartboostMediationNetworkingResult] class.
     *
     * Not to be confused with a Retrofit success/failure.
     *
     * @param httpCode the HTTP status code for this Response.
     * @param headers the HTTP headers for this Response.
     * @param body the deserialized body, if any, of this Response. It is `null` if the HTTP status code isn't 200.
     */
    class Success<T>(
        val httpCode: Int,
        val headers: Headers,
        val body: T?,
    ) : ChartboostMediationNetworkingResult<T>()

    /**
     * A [ChartboostMediationNetworkingResult] that represents a generic failure operation.
     * Not to be confused with a Retrofit success/failure.
     *
     * @param code the HTTP status code for this Response.
     * @param headers the HTTP headers for this Response.
     * @param error the deserialized ChartboostMediation error.
     * @param throwable an optional throwable that caused this error.
     */
    class Failure constructor(
        val code: Int,
        val headers: Headers?,
        val error: ChartboostMediationError,
        val throwable: Throwable? = null,
    ) : ChartboostMediationNetworkingResult<Nothing>()

    /**
     * A [ChartboostMediationNetworkingResult] that represents a failure creating the deserialized object.
     *
     * @param code the HTTP status code for this Response.
     * @param headers the HTTP headers for this Response.
     * @param error the deserialized ChartboostMediation error.
     * @param exception the deserialization exception.
     */
    class JsonParsingFailure(
        val code: Int,
        val headers: Headers,
        val error: ChartboostMediationError,
        val exception: SerializationException,
    ) : ChartboostMediationNetworkingResult<Nothing>()

    /**
     * makeResult is inline with a reified T so that serializer() can find T's serializer where it
     * is called.
     */
    companion object {
        /**
         * Creates a [ChartboostMediationNetworkingResult] from a [Response].
         *
         * @param response the networking layer response from an API call.
         * @param error the network error used when the call was not successful.
         */
        inline fun <reified T : Any> makeResult(
            response: Response<String>,
            error: NetworkError?,
        ): ChartboostMediationNetworkingResult<T> {
            // Retrofit counts any 2xx code as successful, so only those reach decoding. Every
            // other code becomes a Failure that keeps the real HTTP code and uses the given
            // error's mapping, or InternalError when no error is passed.
            return if (response.isSuccessful) {
                try {
                    Success(
                        httpCode = response.code(),
                        headers = response.headers(),
                        body = if (response.code() == 200) {
                            // A missing body is decoded as empty text, so it ends in one of the
                            // catch branches rather than giving a null body.
                            chartboostMediationJson.decodeFromString<T>(serializer(), response.body() ?: "")
                        } else {
                            // A 2xx code other than 200, such as 204, is still a Success but never
                            // has a body.
                            null
                        },
                    )
                } catch (exception: SerializationException) {
                    // This catch must stay before the Throwable one, or parsing errors would be
                    // reported as a plain Failure. The code is -1 even though the HTTP call
                    // returned 2xx.
                    JsonParsingFailure(
                        code = -1,
                        headers = response.headers(),
                        error = ChartboostMediationError.OtherError.InternalError,
                        exception = exception,
                    )
                } catch (throwable: Throwable) {
                    // Any other error thrown while building the result also gets code -1 and keeps
                    // the cause.
                    Failure(
                        code = -1,
                        headers = response.headers(),
                        error = ChartboostMediationError.OtherError.InternalError,
                        throwable = throwable,
                    )
                }
            } else {
                // REST API failed.
                Failure(
                    code = response.code(),
                    headers = response.headers(),
                    error = error?.chartboostMediationError ?: ChartboostMediationError.OtherError.InternalError,
                )
            }
        }
    }
}
