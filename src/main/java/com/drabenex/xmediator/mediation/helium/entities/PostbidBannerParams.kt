/*
 * Validates a postbid banner's params into a placement name paired with the requested size. The
 * size comes from the caller, not the map, so only the placement can make parsing fail.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class PostbidBannerParams(val placementName: String, val bannerSize: BannerSize) {
    companion object {
        /** placement_id is the only key; missing or not a String gives InvalidConfiguration. */
        fun createFrom(params: Map<String, Any?>, bannerSize: BannerSize): Either<AdapterLoadError, PostbidBannerParams> {
            val placementName = params["placement_id"] as? String
                ?: return error(AdapterLoadError.InvalidConfiguration)
            // For example, placement_id "home" with the given size yields
            // PostbidBannerParams("home", size); all other keys are ignored.
            return success(PostbidBannerParams(placementName, bannerSize))
        }
    }
}
