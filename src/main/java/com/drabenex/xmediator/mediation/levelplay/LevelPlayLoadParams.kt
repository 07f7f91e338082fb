/*
 * Reads LevelPlay load params from an instance's params map. The plain form never fails. The
 * new-API form first requires an ad_unit_id and then reuses the plain form for the floor and the
 * ad space.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** The floor is the "_pf" the core gives a postbid instance; the ad space is the app's. */
class LevelPlayLoadParams internal constructor(val priceFloor: Double?, val adSpace: String?) {
    companion object {
        /**
         * The floor goes through toString first, so a number and a numeric string both parse: 0.5
         * and "0.5" both give 0.5, while "abc" or a missing key gives null. A non-String ad_space
         * becomes null.
         */
        fun createFrom(params: Map<String, Any?>) =
            LevelPlayLoadParams(params["_pf"]?.toString()?.toDoubleOrNull(), params["ad_space"] as? String)
    }
}

class LevelPlayNewAPILoadParams internal constructor(val adUnitId: String, val priceFloor: Double?, val adSpace: String?) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, LevelPlayNewAPILoadParams> {
            // A missing or non-String ad_unit_id fails with InvalidConfiguration before anything
            // else is read.
            val adUnitId = params["ad_unit_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            val loadParams = LevelPlayLoadParams.createFrom(params)
            return success(LevelPlayNewAPILoadParams(adUnitId, loadParams.priceFloor, loadParams.adSpace))
        }
    }
}
