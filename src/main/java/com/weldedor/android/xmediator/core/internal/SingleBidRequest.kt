/*
 * Runs the bid for a single partner. It loads the adapter by class name, calls bid on it and times
 * that call as startup time, then calls manager.requestBid once for each placement listed under
 * the service's slot key. If the adapter fails to load, its network is not a ClientBidderNetwork,
 * or the partner has no bid config, the result is one InvalidClassname error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.lang.ref.WeakReference

internal class SingleBidRequest(
    private val manager: BiddingService,
    private val partner: Partner,
) {
    @Suppress("LongMethod")
    suspend fun run(): List<BidResult> {
        val loadResult = manager.adapterLoader.load(partner.className)
        val bidderAndStartup = if (loadResult is Either.Success) {
            val adapter = loadResult.value
            val start = manager.clock.now()
            // The whole slot map goes under the single key "bid_slots". With Map plus, this entry
            // replaces any partner param that has the same key.
            val bidConfig = partner.bidConfig?.let { mapOf("bid_slots" to it) } ?: emptyMap()
            val request = BidRequest(
                className = partner.className,
                partnerName = partner.partnerName,
                params = partner.params + bidConfig
            )
            // The toggle picks a fresh weak reference to the current top activity instead of the
            // service's stored activity reference.
            val activity = if (XMediatorToggles.useTopActivity) {
                WeakReference(manager.topActivity.provide())
            } else {
                manager.activityRef
            }
            adapter.bid(request, manager.application, activity)
            val end = manager.clock.now()
            // The safe cast gives null for any other network type, and that null sends execution
            // to the InvalidClassname branch below.
            Pair(adapter.network as? ClientBidderNetwork, end - start)
        } else {
            Pair(null, 0L)
        }

        val (bidderNetwork, startupMillis) = bidderAndStartup
        val bidConfig = partner.bidConfig

        return if (bidderNetwork == null || bidConfig == null) {
            // The placement id is the first entry of the first slot list, or null when the config
            // is missing or empty.
            val placementId = partner.bidConfig?.values?.firstOrNull()?.firstOrNull()
            listOf(
                BidResult(
                    slotInfo = BidSlotInfo(
                        providerId = partner.partnerId,
                        providerName = partner.partnerName,
                        placementId = placementId
                    ),
                    result = error(InstanceError.InvalidClassname),
                    elapsedTime = ElapsedTime.ZERO
                )
            )
        } else {
            // Map keys are unique, so this leaves at most one list. When nothing matches, the
            // result is an empty list, not an error.
            val slotLists = bidConfig.filterKeys {
                it == manager.bidSlotKey
            }.values
            // Each placement gives one BidResult. For example, two placements make two requestBid
            // calls, and both carry the full startupMillis.
            slotLists.flatMap { placements ->
                val group = BidSlotGroup(
                    placements = placements,
                    partner = partner,
                    network = bidderNetwork,
                    elapsedMs = startupMillis
                )
                placements.map { slot ->
                    manager.requestBid(
                        network = group.network,
                        bidSlot = slot,
                        partner = group.partner,
                        initElapsedMs = group.elapsedMs
                    )
                }
            }
        }
    }
}
