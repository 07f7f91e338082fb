/*
 * Supplies a log line naming the network, its version and the error message, built only when
 * invoked.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import com.fyber.fairbid.ads.mediation.MediatedNetwork

internal class OnNetworkFailedToStartMessage(
    private val network: MediatedNetwork,
    private val errorMessage: String
) : () -> String {
    override fun invoke(): String =
        "onNetworkFailedToStart network ${network.name}:${network.version} with errorMessage $errorMessage"
}
