/*
 * Reads revenue, impression id and network name from impression-level JSON, with any missing or
 * unreadable field giving null, and builds the adapter's impression info from Chartboost Mediation
 * impression data.
 */
package com.drabenex.xmediator.mediation.helium.utils

import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

import org.json.JSONObject

fun JSONObject.getAdRevenue(): Double? =
    safeGetAsString("ad_revenue")?.toDoubleOrNull()

fun JSONObject.getImpressionId(): String? =
    safeGetAsString("impression_id")

fun JSONObject.getNetworkName(): String? =
    safeGetAsString("network_name")

/**
 * Any exception from get, such as for a missing key, becomes null; a value that is not a string is
 * turned into its string form.
 */
private fun JSONObject.safeGetAsString(field: String): String? =
    runCatching { get(field).toString() }.getOrNull()

fun ChartboostMediationImpressionData.toAdapterImpressionInfo(): AdapterImpressionInfo {
    val revenue = (ilrdInfo.getAdRevenue()?.toFloat() ?: 0f)
    val networkName = ilrdInfo.getNetworkName()
    val extras = networkName?.let { mapOf("reported_sub_network" to networkName) } ?: mapOf()

    // The reported revenue is scaled by 1000 before being handed on
    return AdapterImpressionInfo(revenue * 1000, extras)
}
