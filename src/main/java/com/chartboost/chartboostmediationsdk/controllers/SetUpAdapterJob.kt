package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context

import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.PartnerConfiguration

/**
 * Performs setUp for the given [partnerId]'s adapter
 *
 * @return A Long value that specifies how long this function took to run, regardless if it was successful or not.
 */
internal suspend fun PartnerController.setUpAdapterJob(
    partnerId: String,
    partnerConfigurationMap: Map<String, PartnerConfiguration>,
    metrics: Metrics,
    context: Context
): Long {
    val startTime = System.currentTimeMillis()
    // Without an adapter or a matching configuration, setUp is skipped. A near-zero duration is
    // still recorded and returned.
    adapters[partnerId]?.let { partnerAdapter ->
        partnerConfigurationMap[partnerAdapter.configuration.partnerId]?.let { partnerConfiguration ->
            metrics.start = System.currentTimeMillis()
            setUp(context, partnerAdapter, partnerConfiguration, metrics)
        }
    }

    val endTime = System.currentTimeMillis()
    val duration = endTime - startTime
    metrics.duration = duration
    // Versions fall back to empty strings when adapterInfo has no entry for partnerId.
    metrics.partnerSdkVersion = PartnerController.adapterInfo[partnerId]?.partnerVersion ?: ""
    metrics.partnerAdapterVersion = PartnerController.adapterInfo[partnerId]?.adapterVersion ?: ""

    return duration
}
