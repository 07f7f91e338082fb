/*
 * Supplies a log line naming the network that started and its version, built only when invoked.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import com.fyber.fairbid.ads.mediation.MediatedNetwork

internal class OnNetworkStartedMessage(
    private val network: MediatedNetwork
) : () -> String {
    override fun invoke(): String =
        "onNetworkStarted network ${network.name}:${network.version}"
}
