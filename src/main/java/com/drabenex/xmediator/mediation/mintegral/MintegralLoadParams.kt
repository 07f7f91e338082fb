/*
 * Builds an instance's Mintegral load params from its params map. placement_id and unit_id are
 * required; bid_token and reward_id are taken when present.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** An instance's params: a bid token selects the bid-loaded variant of each ad. */
data class MintegralLoadParams(
    val placementId: String,
    val unitId: String,
    val bidToken: String?,
    val rewardId: String?,
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, MintegralLoadParams> {
            // If either required key is missing or not a String, the result is
            // InvalidConfiguration. An optional key holding another type becomes null instead of
            // failing.
            val placementId = params["placement_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            val unitId = params["unit_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            return success(
                MintegralLoadParams(
                    placementId = placementId,
                    unitId = unitId,
                    bidToken = params["bid_token"] as? String,
                    rewardId = params["reward_id"] as? String,
                )
            )
        }
    }
}
