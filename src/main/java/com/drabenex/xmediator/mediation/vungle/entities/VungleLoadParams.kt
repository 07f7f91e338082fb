/*
 * Parses the untyped params map of a Vungle placement into typed load params, failing only when
 * the placement id is missing.
 */
package com.drabenex.xmediator.mediation.vungle.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class VungleLoadParams internal constructor(
    val placementId: String,
    val adMarkup: String?,
    val useApplicationContextForBanner: Boolean,
    val useApplicationContextForFullscreen: Boolean
) {

    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, VungleLoadParams> {
            // A placement id that is absent or not a String yields InvalidConfiguration; every
            // other key is optional. The flags must be real Boolean values: a String "true" falls
            // back to false, just as an absent key does.
            val placementId = params["placement_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            return success(
                VungleLoadParams(
                    placementId = placementId,
                    adMarkup = params["ad_markup"] as? String,
                    useApplicationContextForBanner = params["use_application_context_for_banner"] as? Boolean ?: false,
                    useApplicationContextForFullscreen = params["use_application_context_for_fullscreen"] as? Boolean ?: false
                )
            )
        }
    }
}
