/*
 * The outcome of a Helium banner load: the winning bid info, the load id, and an SDK error that is
 * null when none was reported.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError

data class HeliumBannerResult(
    val winningBidInfo: Map<String, String>,
    val loadId: String?,
    val error: ChartboostMediationError?,
)
