/*
 * The callback that ChartboostMediationImpressionDataHandler invokes with each impression routed
 * to it.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData

interface ImpressionDataListener {
    fun onAdImpression(impressionData: ChartboostMediationImpressionData)
}
