/*
 * Delivers a consent change to one partner adapter, passing the full consent map together with the
 * keys that changed, and logs adapter failures rather than throwing them.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context
import com.chartboost.chartboostmediationsdk.domain.PartnerAdapter
import com.chartboost.chartboostmediationsdk.utils.LogController

internal class ConsentChangeUpdate(
    private val adapter: PartnerAdapter,
    private val appContext: Context,
    private val fullConsents: Map<String, String>,
    private val modifiedKeys: Set<String>
) {
    internal fun execute() {
        try {
            // The catch stops an Exception thrown by the adapter from reaching the caller of
            // execute.
            adapter.setConsents(appContext, fullConsents, modifiedKeys)
        } catch (e: Exception) {
            LogController.e("Failed to send consent change to adapter ${adapter.configuration.partnerDisplayName} due to $e.")
        }
    }
}
