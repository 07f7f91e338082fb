/*
 * Supplies a log line for a failed mediation start, with its message and code, built only when
 * invoked.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

internal class MediationFailedToStartMessage(
    private val errorMessage: String,
    private val errorCode: Int
) : () -> String {
    override fun invoke(): String =
        "mediationFailedToStart with errorMessage $errorMessage and errorCode: $errorCode"
}
