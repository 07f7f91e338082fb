/*
 * Configures and starts the FairBid SDK for one app id as a callback that takes a continuation.
 * invoke applies the verbose and child-directed settings, turns off auto requesting, and registers
 * an InitListener with the continuation and the start time before calling start. invoke never
 * resumes the continuation itself; that is left to the listener.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import android.app.Activity
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Consent
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidInitParams
import com.fyber.FairBid

internal class InitRequest(
    private val initParams: FairBidInitParams,
    private val activity: Activity,
    private val consent: Consent
) : (SafeContinuation<Either<AdapterLoadError, Unit>>) -> Unit {

    override fun invoke(continuation: SafeContinuation<Either<AdapterLoadError, Unit>>) {
        // Taken before configuration so that the elapsed time passed to the listener covers the
        // whole setup.
        val beforeInit = System.currentTimeMillis()
        val fairBidInstance = FairBid.configureForAppId(initParams.appId)

        if (initParams.verbose) {
            fairBidInstance.enableLogs()
        }

        // Because isChildDirected is nullable, both null and false skip these child restrictions.
        if (consent.isChildDirected == true) {
            fairBidInstance.disableAdvertisingId()
            fairBidInstance.setUserAChild(true)
        }

        fairBidInstance.disableAutoRequesting()
        // The listener is registered before start so that it is in place when start runs.
        fairBidInstance.withFairBidListener(InitListener(continuation, beforeInit))
        fairBidInstance.start(activity)
    }
}
