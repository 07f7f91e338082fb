/*
 * Parses an ironSource instance from the params map; instance_id must be a String, otherwise the
 * result is InvalidConfiguration.
 */
package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** An instance: its id and, for a bid, the ad markup to load. */
class IronSourceLoadParams internal constructor(val instanceId: String, val payload: String?) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, IronSourceLoadParams> {
            val instanceId = params["instance_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            // A missing or non-String payload becomes null and is passed to the SDK's load call as
            // is.
            return success(IronSourceLoadParams(instanceId, params["payload"] as? String))
        }
    }
}
