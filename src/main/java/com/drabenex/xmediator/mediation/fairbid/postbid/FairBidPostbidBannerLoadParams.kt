/*
 * Turns the raw mediation parameter map into typed banner load parameters. It returns
 * InvalidConfiguration when the placement id is unusable and a success in every other case.
 */
package com.drabenex.xmediator.mediation.fairbid.postbid

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Consent

data class FairBidPostbidBannerLoadParams internal constructor(
    val placementId: String,
    val verbose: Boolean,
    val consent: Consent,
    val priceFloor: String?
) {

    companion object {
        fun createFrom(
            params: Map<String, Any?>
        ): Either<AdapterLoadError, FairBidPostbidBannerLoadParams> {
            // The "placement_id" value must be a String; if the key is absent or holds another
            // type, InvalidConfiguration is returned.
            val placementId = (params["placement_id"] as? String)
                ?: return error(AdapterLoadError.InvalidConfiguration)
            // A missing key gives the string "null", so verbose is false; only "true" in any
            // letter case gives true.
            val verbose = params["verbose"].toString().toBoolean()
            // A "_pf" value of any type is kept in its string form, for example 1.5 becomes "1.5",
            // and it is null when absent.
            val priceFloor = params["_pf"]?.toString()
            val consent = Consent.createFrom(params)
            return success(
                FairBidPostbidBannerLoadParams(
                    placementId = placementId,
                    verbose = verbose,
                    consent = consent,
                    priceFloor = priceFloor
                )
            )
        }
    }
}
