/*
 * Runs a load through the given ad controller and writes its Result into the shared object
 * reference, so the caller reads the outcome after this suspend call returns. Without a controller
 * it stores a failure instead: Disabled when the app config disables the SDK, otherwise
 * ChartboostMediationNotInitialized.
 */
package com.chartboost.chartboostmediationsdk.controllers.banners

import android.content.Context
import com.chartboost.chartboostmediationsdk.controllers.AdController
import com.chartboost.chartboostmediationsdk.domain.AdLoadParams
import com.chartboost.chartboostmediationsdk.domain.AppConfigStorage
import com.chartboost.chartboostmediationsdk.domain.CachedAd
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.chartboost.chartboostmediationsdk.domain.Metrics
import kotlin.jvm.internal.Ref

private suspend fun performAdLoadInto(
    loadResult: Ref.ObjectRef<Result<CachedAd>?>,
    adController: AdController?,
    context: Context,
    adLoadParams: AdLoadParams,
    metricsSet: Set<Metrics>,
) {
    // The reference is overwritten on every call, including the failure case.
    loadResult.element =
        adController?.load(context, adLoadParams, metricsSet) ?: run {
            // Disabled takes precedence over not-initialized.
            val error = if (AppConfigStorage.shouldDisableSdk) {
                ChartboostMediationError.LoadError.Disabled
            } else {
                ChartboostMediationError.LoadError.ChartboostMediationNotInitialized
            }
            Result.failure(ChartboostMediationAdException(error))
        }
}
