/*
 * Parses a Fyber ad's load settings from the waterfall params map into a typed value. It fails
 * with InvalidConfiguration when spot_id is absent or not a String.
 */
package com.drabenex.xmediator.mediation.fyber

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class FyberLoadParams internal constructor(
    val spotId: String,
    val keywords: String?,
    val muteVideo: Boolean?
) {

    companion object {
        /**
         * Only spot_id is required. keywords and mute_video become null when they are missing or
         * of the wrong type; for example, mute_video given as the String "true" gives null.
         */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, FyberLoadParams> {
            val spotId = params["spot_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            return success(
                FyberLoadParams(
                    spotId = spotId,
                    keywords = params["keywords"] as? String,
                    muteVideo = params["mute_video"] as? Boolean
                )
            )
        }
    }
}
