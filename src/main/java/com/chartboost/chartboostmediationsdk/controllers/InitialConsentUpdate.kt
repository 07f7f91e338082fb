/*
 * Sends a starting consent map to one partner adapter, passing every key of that map as the
 * modified set, and logs adapter failures rather than throwing them.
 */
package com.chartboost.chartboostmediationsdk.controllers

import android.content.Context
import com.chartboost.chartboostmediationsdk.domain.PartnerAdapter
import com.chartboost.chartboostmediationsdk.utils.LogController

internal class InitialConsentUpdate(
    private val adapter: PartnerAdapter,
    private val appContext: Context,
    private val initialConsents: Map<String, String>,
) {
    internal fun execute() {
        try {
            // An empty map sends an empty key set as well.
            adapter.setConsents(appContext, initialConsents, initialConsents.keys)
        } catch (e: Exception) {
            LogController.e("Failed to send initial consents to adapter ${adapter.configuration.partnerDisplayName} due to $e.")
        }
    }
}
