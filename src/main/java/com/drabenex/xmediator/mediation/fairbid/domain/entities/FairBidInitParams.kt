/*
 * Checks the params FairBid starts with: an app id is required, and the other values fall back to
 * defaults.
 */
package com.drabenex.xmediator.mediation.fairbid.domain.entities

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class FairBidInitParams internal constructor(
    val appId: String,
    val verbose: Boolean,
    val consent: Consent
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, FairBidInitParams> {
            // A missing or non-string app id fails the whole init with InvalidConfiguration.
            val appId = params["app_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            // verbose is true only for Boolean true or the text true in any letter case; a missing
            // key turns into "null" and gives false.
            return success(FairBidInitParams(appId, params["verbose"].toString().toBoolean(), Consent.createFrom(params)))
        }
    }
}
