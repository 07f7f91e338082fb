/*
 * Loads every partner concurrently with one async job each and waits for all of them, returning
 * the results in the same order as the partner list.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.asError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

internal class LoadAllInstancesCoroutine(
    private val instances: List<Partner>,
    private val loadContext: LoadContext
) {
    suspend operator fun CoroutineScope.invoke(): List<LoadResult2> = instances.map { partner ->
        async {
            // A load that outlasts the timeout is cancelled and becomes a Timeout error, with its
            // elapsed time set to the full timeout.
            withTimeoutOrNull(loadContext.loadAd.runtime.timeoutMillis) {
                loadPartner(loadContext, partner)
            } ?: LoadResult2(
                instanceKey = InstanceKey(partner.partnerId, partner.partnerName),
                result = AdapterLoadError.Timeout.asError().error(),
                elapsed = ElapsedTime(loadContext.loadAd.runtime.timeoutMillis)
            )
        }
    }.awaitAll()
}
