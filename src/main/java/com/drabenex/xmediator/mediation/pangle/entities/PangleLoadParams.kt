/*
 * Holds the one Pangle waterfall param, the placement id, read from an instance's params map.
 */
package com.drabenex.xmediator.mediation.pangle.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class PangleLoadParams(val placementId: String) {

    companion object {
        /** placement_id is required: missing or not a String, the result is InvalidConfiguration. */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, PangleLoadParams> {
            // An empty string passes this check. Only a missing key or another type fails.
            val placementId = params["placement_id"] as? String
                ?: return error(AdapterLoadError.InvalidConfiguration)
            return success(PangleLoadParams(placementId))
        }
    }
}
