/*
 * Reports one ad event to the notification endpoint by mapping the request and payload into DTOs
 * and sending them through NotifierApi. The work runs inside handleRequest, which turns the
 * outcome into Either<HttpError, Unit>. The send goes through retryRequest, so a failed response
 * or an exception on the first try leads to a pause and a second, final try. One UUID is created
 * for each sendNotification call, and the DTOs are rebuilt on every attempt.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.apiRequest
import com.drabenex.xmediator.core.utils.handleRequest
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.Response

internal class NotifierRepository(
    val notifierApi: NotifierApi,
    val uuidGenerator: UuidGenerator,
    val dispatchers: CoroutineDispatchers
) : Notifier {

    override suspend fun sendNotification(
        request: NotificationRequest,
        payload: NotificationPayload
    ): Either<HttpError, Unit> = handleRequest {
        // Generated outside the retry lambda, so every attempt for one notification carries the
        // same UUID.
        val uuid = uuidGenerator.generate()
        // With times 2 and 2000 ms, there is one guarded attempt, then a 2 s pause, then an
        // unguarded final attempt whose exception or response goes back out to handleRequest.
        retryRequest(2, 2000L) {
            val dtoRequest = NotificationRequestMapper.toRequestType(request)
            val notificationDto = with(payload) {
                // A winner set on the payload replaces the waterfall's winner and drops its position
                val overriddenWinner = winnerOverride
                val properties = waterfallResult.customProperties.all
                // Durations become whole milliseconds, so 1.9 s is sent as 1900; a null duration
                // stays null.
                val opportunityReport = adOpportunityReport?.let {
                    AdOpportunityReportDto(
                        it.opportunityCount,
                        it.fillCount,
                        it.showCount,
                        it.timeToFill?.inWholeMilliseconds,
                        it.timeToShow?.inWholeMilliseconds
                    )
                }
                // Together with opportunityReport, this decides the AdOpportunityDto further down,
                // which is sent as null only when both values are null.
                val showLatency = showReport?.latency
                // Arguments are positional, so their order must match NotificationDto's
                // constructor. A non-null appAdSpace is added to the custom properties under key
                // "app_ad_space", replacing any entry with that key. The stats come from
                // dynamicStats only when the toggle is on.
                NotificationDto(
                    placementId,
                    AdTypeMapper.toAdTypeDto(adType),
                    CreativeTypeMapper.toCreativeType(adType),
                    lifecycleId,
                    waterfallResult.waterfallId,
                    waterfallResult.mediationType,
                    InstanceResultMapper.mapAll(waterfallResult.instances),
                    if (overriddenWinner == null) waterfallResult.winnerPosition else null,
                    (overriddenWinner ?: waterfallResult.winner)?.let { InstanceResultMapper.map(it) },
                    appAdSpace?.let { properties + mapOf("app_ad_space" to it) } ?: properties,
                    UserPropertiesMapper.toMap(userProperties),
                    sessionId.value,
                    DeviceInfoDto.from(deviceInfo),
                    if (XMediatorToggles.isDynamicStatsEnabled) dynamicStats else waterfallResult.stats,
                    waterfallResult.extras.orEmpty(),
                    showReport?.let {
                        // A show report keeps its timestamps, and its error becomes one of a fixed
                        // set of strings; a report with no error sends null.
                        ShowReportDto(
                            it.startTimestamp,
                            it.finishTimestamp,
                            when (val error = it.showError) {
                                is ShowError.ShowFailed -> {
                                    val adapterCode = error.adapterCode
                                    // Adapter code 3 with name "Timeout" gives
                                    // "show_failed_3_Timeout", code 3 alone gives "show_failed_3",
                                    // and neither gives "show_failed_null".
                                    val errorName = when {
                                        adapterCode != null && error.errorName != null -> {
                                            "${adapterCode}_${error.errorName}"
                                        }
                                        adapterCode != null -> adapterCode.toString()
                                        error.errorName == null -> "null"
                                        else -> error.errorName
                                    }
                                    "show_failed_$errorName"
                                }
                                ShowError.NoLongerAvailable -> "no_longer_available"
                                ShowError.NotRequested -> "not_requested"
                                ShowError.Loading -> "loading"
                                ShowError.AlreadyUsed -> "already_used"
                                null -> null
                            }
                        )
                    },
                    InstanceResultMapper.mapAll(waterfallResult.skippedInstances),
                    waterfallResult.configuration.id,
                    waterfallResult.experiment.id,
                    SessionInfoDto.from(sessionInfo),
                    if (opportunityReport == null && showLatency == null) null
                    else AdOpportunityDto(opportunityReport, showLatency),
                    lifetimeStats.report.let {
                        // Lifetime and session duration are cut to whole seconds, so 90.7 s is
                        // sent as 90.
                        LifetimeStatsReportDto(
                            it.lifetime.inWholeSeconds,
                            it.sessionDuration.inWholeSeconds,
                            it.sessionCount
                        )
                    },
                    discardedCachedInstances?.map {
                        // A null list of discarded cached instances stays null rather than
                        // becoming an empty list.
                        DiscardedCachedInstanceDto(it.instanceId, it.ecpm, it.metadata)
                    },
                    NetworkInfoDto.from(networkInfo),
                )
            }
            // Both body values are computed from the same DTO that is sent alongside them.
            notifierApi.send(
                uuid,
                dtoRequest,
                notificationDto,
                notificationDto.sendBodyRequest(),
                notificationDto.sendBodyClick()
            )
        }
    }

    // Makes up to times - 1 guarded attempts with a pause between them; the last attempt is not guarded.
    private suspend fun retryRequest(
        times: Int,
        delayMillis: Long,
        request: suspend () -> Response<Unit>
    ): Response<Unit> {
        // When times is 1 or less, no guarded attempt runs and only the final call below is made.
        repeat(times - 1) {
            try {
                val response = request()
                // A non-successful response is not returned here; control falls through to the
                // pause and the next attempt.
                if (response.isSuccessful) return response
            } catch (e: Exception) {
                // A thrown exception is logged as an error with its full stack trace at debug
                // level and then treated like a failed response.
                XMediatorLogger.error(Category.apiRequest) { "Notification request failed: $e" }
                XMediatorLogger.debug(Category.apiRequest) { e.stackTraceToString() }
            }
            // The pause runs on the background dispatcher and suspends the caller rather than
            // blocking its thread.
            withContext(dispatchers.background) {
                delay(delayMillis)
            }
        }
        XMediatorLogger.warning(Category.apiRequest) { "Sending last notification attempt" }
        // The final attempt is returned whether or not it succeeds, and its exceptions are not
        // caught here.
        return request()
    }
}
