/*
 * Runs one partner adapter load, recording timing and errors in the given metrics and writing the
 * result into a shared reference that the caller reads afterwards. Exceptions from the listener
 * setup or the load are caught and turned into a failed result rather than passed up.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdLoadRequest
import com.chartboost.chartboostmediationsdk.domain.PartnerAdapter
import kotlin.Result
import kotlin.jvm.internal.Ref

internal suspend fun PartnerController.loadPartnerAd(
    metrics: Metrics,
    adapter: PartnerAdapter,
    activity: Context,
    request: PartnerAdLoadRequest,
    auctionId: String,
    outcome: Ref.ObjectRef<Result<PartnerAd>?>
) {
    metrics.start = System.currentTimeMillis()
    try {
        val listener = createPartnerAdListener(
            request.adInteractionListener,
            auctionId,
        )
        val fill = adapter.load(activity, request, listener)
        handleLoadResult(fill, metrics)
        outcome.element = fill
    } catch (e: Exception) {
        // This function sets the end time only on this failure path.
        metrics.end = System.currentTimeMillis()
        metrics.success = false

        // For example, an IllegalStateException from the adapter is recorded as
        // LoadError.Exception, while a ChartboostMediationAdException keeps its own error in the
        // metrics.
        val error = (e as? ChartboostMediationAdException)
            ?.chartboostMediationError
            ?: ChartboostMediationError.LoadError.Exception
        metrics.chartboostMediationError = error
        metrics.chartboostMediationErrorMessage = e.message

        // The caller always receives the generic load error; the specific one is only kept in the metrics.
        outcome.element = Result.failure(
            ChartboostMediationAdException(ChartboostMediationError.LoadError.Exception)
        )
    }
}
