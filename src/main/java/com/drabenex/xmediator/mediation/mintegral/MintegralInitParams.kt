/*
 * Builds the app id and app key that start the Mintegral SDK from the network's params. Both must
 * be Strings. app_id is checked first, and if either value is missing or not a String the result
 * is InvalidConfiguration.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** The partner's params the SDK starts with. */
data class MintegralInitParams(val appId: String, val appKey: String) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, MintegralInitParams> {
            val appId = params["app_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            val appKey = params["app_key"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            return success(MintegralInitParams(appId, appKey))
        }
    }
}
