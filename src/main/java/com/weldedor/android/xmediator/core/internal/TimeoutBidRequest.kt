/*
 * Limits a partner's SingleBidRequest to the configured bid timeout. When the timeout expires,
 * withTimeoutOrNull cancels the request and returns null, and the partner then gets a single
 * Timeout result instead.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.error
import kotlinx.coroutines.withTimeoutOrNull

internal class TimeoutBidRequest(
    private val manager: BiddingService,
    private val partner: Partner,
) {
    suspend fun run(): List<BidResult> {
        val timeout = manager.config.bidTimeout().milliseconds
        // SingleBidRequest.run returns a non-null list, so a null here can only mean the timeout
        // was reached.
        return withTimeoutOrNull(timeout) {
            SingleBidRequest(manager, partner).run()
        } ?: run {
            // Same placement id rule as the InvalidClassname path: the first slot of the first
            // list, or null.
            val placementId = partner.bidConfig?.values?.firstOrNull()?.firstOrNull()
            listOf(
                BidResult(
                    slotInfo = BidSlotInfo(
                        providerId = partner.partnerId,
                        providerName = partner.partnerName,
                        placementId = placementId
                    ),
                    result = error(InstanceError.Timeout),
                    elapsedTime = ElapsedTime(timeout)
                )
            )
        }
    }
}
