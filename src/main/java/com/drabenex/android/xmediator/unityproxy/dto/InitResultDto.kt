/*
 * Turns the core InitResult into a success flag and an optional reason that Unity can read.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InitResult

/** The start's result for Unity: success, or the reason it failed. */
class InitResultDto internal constructor(val success: Boolean, val errorReason: String?) {
    companion object {
        /**
         * Success gives (true, null) and Failure("timeout") gives (false, "timeout"); a Success's
         * partner results are not carried over.
         */
        fun from(initResult: InitResult) = InitResultDto(initResult is InitResult.Success, (initResult as? InitResult.Failure)?.reason)
    }
}
