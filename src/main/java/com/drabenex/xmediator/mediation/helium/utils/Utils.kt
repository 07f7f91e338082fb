/*
 * Maps Chartboost Mediation errors onto the adapter's load and show errors, and maps the adapter's
 * banner sizes onto Chartboost banner sizes. Both error mappers get their numeric code from one
 * shared parser.
 */
package com.drabenex.xmediator.mediation.helium.utils

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * Strips a leading CM_ and parses the rest, so a code such as CM_123 becomes 123, while a
 * remainder that is not an integer gives null.
 */
private fun ChartboostMediationError.generateAdapterCode(): Int? {
    val cmErrorPrefix = "CM_"
    return code.removePrefix(cmErrorPrefix).toIntOrNull()
}

fun ChartboostMediationError.requestFailed(): AdapterLoadError.RequestFailed {
    return AdapterLoadError.RequestFailed(
        code = this.generateAdapterCode(),
        reason = this.name,
        message = this.cause,
    )
}

fun ChartboostMediationError.showFailed(): AdapterShowError.ShowFailed {
    return AdapterShowError.ShowFailed(
        code = this.generateAdapterCode(),
        message = this.message,
    )
}

fun BannerSize.toHeliumBannerSize(): ChartboostMediationBannerAdView.ChartboostMediationBannerSize {
    // Any size other than the three named ones falls back to STANDARD.
    return when (this) {
        BannerSize.Phone -> ChartboostMediationBannerAdView.ChartboostMediationBannerSize.STANDARD
        BannerSize.Tablet -> ChartboostMediationBannerAdView.ChartboostMediationBannerSize.LEADERBOARD
        BannerSize.Mrec -> ChartboostMediationBannerAdView.ChartboostMediationBannerSize.MEDIUM
        else -> ChartboostMediationBannerAdView.ChartboostMediationBannerSize.STANDARD
    }
}
