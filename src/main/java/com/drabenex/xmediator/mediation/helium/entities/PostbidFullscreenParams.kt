/*
 * Validates a postbid fullscreen ad's params into its placement name;
 * XMediatorHeliumMediationNetwork builds both interstitial and rewarded adapters from it.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class PostbidFullscreenParams(val placementName: String) {
    companion object {
        /** placement_id is the only key; missing or not a String gives InvalidConfiguration. */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, PostbidFullscreenParams> {
            val placementName = params["placement_id"] as? String
                ?: return error(AdapterLoadError.InvalidConfiguration)
            // Other keys are ignored here; for example, a cached_ad entry has no effect on
            // fullscreen params.
            return success(PostbidFullscreenParams(placementName))
        }
    }
}
