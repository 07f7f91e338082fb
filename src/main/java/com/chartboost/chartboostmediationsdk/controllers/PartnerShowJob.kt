/*
 * Shows a partner ad through the adapter registered for its partner id and records the outcome in
 * a single Metrics entry. The show runs inside a time limit taken from the app config. Whatever
 * happens, the caller's ObjectRef receives a show result, and the metrics set is posted under the
 * load id. That holds when the show finishes, when it throws, when it times out, and when no
 * adapter exists.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.app.Activity

import com.chartboost.chartboostmediationsdk.domain.AppConfigStorage
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.network.Endpoints

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Shows the [partnerAd] and stores its show metrics in the [internalAdShowResult] ref.
 * TimeoutOrNull in order to cover the case of a show that hangs
 */
internal suspend fun PartnerController.partnerShowJob(
    partnerAd: PartnerAd,
    internalAdShowResult: Ref.ObjectRef<PartnerController.PartnerShowResult>,
    loadId: String?,
    auctionIdentifier: String?,
    activity: Activity?
) {
    // The set holds only this one entry, and the same set goes into both the show result and the
    // metrics post.
    val metricsSet = mutableSetOf<Metrics>()
    val metrics = Metrics(partnerAd.request.partnerId, Endpoints.Event.SHOW)
    metricsSet.add(metrics)

    // With no adapter for the partner id the show is skipped, but the untouched metrics are still
    // stored and posted below.
    val partnerAdapter = adapters[partnerAd.request.partnerId]
    partnerAdapter?.let {
        metrics.auctionId = auctionIdentifier

        // The config value is in seconds, so 5 becomes 5000 ms; on timeout the block is cancelled
        // and duration stays unset.
        val timeout = AppConfigStorage.showTimeoutSeconds * 1000L
        withTimeoutOrNull(timeout) {
            metrics.start = System.currentTimeMillis()
            val startTime = System.currentTimeMillis()
            try {
                partnerAdapter.show(activity, partnerAd).apply {
                    // The adapter's returned result is passed, with the same metrics, to
                    // handleShowResult.
                    handleShowResult(this, metrics)
                }
            } catch (exception: Exception) {
                // A thrown exception counts as a failed show, using the exception's message or the
                // default show-error message when it has none.
                metrics.end = System.currentTimeMillis()
                metrics.success = false
                metrics.chartboostMediationError = ChartboostMediationError.ShowError.Exception
                metrics.chartboostMediationErrorMessage = exception.message
                    ?: ChartboostMediationError.ShowError.Exception.message
            }
            (System.currentTimeMillis() - startTime).also { metrics.duration = it }
        }
    }

    // This is set after the timed block, so the caller gets a result on every path, timeout
    // included.
    internalAdShowResult.element = PartnerController.PartnerShowResult(
        partnerAd,
        metricsSet
    )

    MetricsManager.postMetricsData(metricsSet = metricsSet, transactionId = loadId)
}
