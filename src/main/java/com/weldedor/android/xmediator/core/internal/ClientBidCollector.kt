/*
 * Gathers client-side bids for the service's slot key and returns them as one list. Partners
 * qualify when their mode is client bidding or client aggregator and their bid config has an entry
 * for that key. Each one runs as its own time-limited request, all at the same time, and the
 * per-partner lists are joined. A toggle can remove results whose error is a skip.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class ClientBidCollector(
    private val manager: BiddingService,
    private val instances: List<Partner>,
) {

    @Suppress("LongMethod")
    suspend fun collect(): List<BidResult> {
        // A partner whose bidConfig is null fails the == true check, so it is left out instead of
        // throwing.
        val bidParticipants = instances.filter {
            (it.mode == AdMode.CLIENT_BIDDING || it.mode == AdMode.CLIENT_AGGREGATOR) &&
                it.bidConfig?.containsKey(manager.bidSlotKey) == true
        }

        // coroutineScope returns only once every async child is done. awaitAll keeps the
        // participants' order, and flatten merges each partner's list.
        val results = coroutineScope {
            bidParticipants.map { participant ->
                async { TimeoutBidRequest(manager, participant).run() }
            }.awaitAll()
        }.flatten()

        // Only errors of type InstanceError.Skipped are removed, and only when the toggle is on.
        // Successes and all other errors are kept.
        return if (XMediatorToggles.filterSkippedClientBids) {
            results.filterNot {
                val result = it.result
                result is Either.Error && result.error is InstanceError.Skipped
            }
        } else {
            results
        }
    }
}
