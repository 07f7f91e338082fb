/*
 * Supplies the init log line with the app id and xifa, building the text only when invoked.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidInitParams

internal class InitConfigMessage(
    private val initParams: FairBidInitParams,
    private val xifa: String?
) : () -> String {
    override fun invoke(): String = "Init with appId: ${initParams.appId} and xifa: $xifa"
}
