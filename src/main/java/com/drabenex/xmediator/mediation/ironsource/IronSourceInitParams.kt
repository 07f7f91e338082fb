/*
 * Reads ironSource start-up settings from the network's params map into a typed value; only the
 * app key can make parsing fail.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

class IronSourceInitParams internal constructor(
    val appKey: String,
    val mediationName: String,
    val enableIrsDebugLogs: Boolean,
    val verbose: Boolean,
    val newBiddingApiBan: Boolean,
    val newBiddingApiItt: Boolean,
    val newBiddingApiRew: Boolean,
) {
    companion object {
        /**
         * app_key is required. The bidding API switches are on unless the params say "false".
         */
        fun createFrom(context: Context, params: Map<String, Any?>?): Either<AdapterLoadError, IronSourceInitParams> {
            // A null params map fails the same way as a missing or non-String app_key.
            val appKey = params?.get("app_key") as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            // Each flag is its value's toString read as a Boolean, so true or "TRUE" turns it on
            // and any other present value turns it off. Only an absent or null value falls back to
            // the default; for example, new_bidding_api_ban set to "no" gives false, while leaving
            // it out gives true. mediation_name falls back to "xmediator".
            fun flag(key: String, default: Boolean) = params[key]?.toString()?.toBoolean() ?: default
            return success(
                IronSourceInitParams(
                    appKey = appKey,
                    mediationName = params["mediation_name"] as? String ?: "xmediator",
                    enableIrsDebugLogs = flag("enable_irs_debug_logs", false),
                    verbose = flag("verbose", false),
                    newBiddingApiBan = flag("new_bidding_api_ban", true),
                    newBiddingApiItt = flag("new_bidding_api_itt", true),
                    newBiddingApiRew = flag("new_bidding_api_rew", true),
                )
            )
        }
    }
}
