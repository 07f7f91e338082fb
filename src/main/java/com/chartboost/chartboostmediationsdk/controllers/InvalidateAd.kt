/*
 * Passes invalidation of a partner ad straight to its adapter, suspending until the adapter's call
 * returns.
 */
package com.chartboost.chartboostmediationsdk.controllers

import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdapter

private suspend fun PartnerController.invalidateAd(
    partnerAdapter: PartnerAdapter,
    partnerAd: PartnerAd
) {
    partnerAdapter.invalidate(partnerAd)
}
