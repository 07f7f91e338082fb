/*
 * Supplies a log line with the milliseconds from startInitTime until the moment it is invoked.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

internal class MediationStartedMessage(
    private val startInitTime: Long
) : () -> String {
    override fun invoke(): String =
        "mediationStarted after ${System.currentTimeMillis() - startInitTime} ms"
}
