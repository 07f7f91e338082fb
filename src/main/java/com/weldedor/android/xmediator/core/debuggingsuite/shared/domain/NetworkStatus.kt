/*
 * Models one partner's result in the debugging suite: id and name are common, and only a found
 * adapter carries an SDK version.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/** A configured partner as the debugging suite lists it: its adapter found with a version, or missing. */
sealed class NetworkStatus {
    abstract val partnerId: String
    abstract val partnerName: String

    data class Successful(
        override val partnerId: String,
        override val partnerName: String,
        val version: String,
        val complement: String?,
    ) : NetworkStatus()

    /**
     * When complement is null, the screen prints nothing after the name.
     */
    data class MissingAdapter(
        override val partnerId: String,
        override val partnerName: String,
        val complement: String? = null,
    ) : NetworkStatus()
}
