/*
 * Passes the FairBid SDK's start outcome to a caller suspended on the continuation given to the
 * constructor. mediationStarted resumes it with success, and mediationFailedToStart resumes it
 * with an error; both log first. The per-network callbacks only log and never touch the
 * continuation.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.fyber.FairBidListener
import com.fyber.fairbid.ads.mediation.MediatedNetwork

/**
 * startInitTime is used only to build the started log message; nothing here measures time from it.
 */
internal class InitListener(
    private val continuation: SafeContinuation<Either<AdapterLoadError, Unit>>,
    private val startInitTime: Long
) : FairBidListener {
    override fun mediationStarted() {
        XMediatorLogger.info(Category.fairBid, MediationStartedMessage(startInitTime))
        continuation.resume(success(Unit))
    }

    override fun mediationFailedToStart(errorMessage: String, errorCode: Int) {
        XMediatorLogger.error(Category.fairBid, MediationFailedToStartMessage(errorMessage, errorCode))
        // The SDK's code and message pass unchanged into RequestFailed; for example, code 5 with
        // its text becomes RequestFailed(code = 5, message = that text).
        continuation.resume(error(AdapterLoadError.RequestFailed(code = errorCode, message = errorMessage)))
    }

    /**
     * A network failing to start is logged as a warning and does not fail initialization, which
     * only the two mediation callbacks decide.
     */
    override fun onNetworkStarted(network: MediatedNetwork) =
        XMediatorLogger.info(Category.fairBid, OnNetworkStartedMessage(network))

    override fun onNetworkFailedToStart(network: MediatedNetwork, errorMessage: String) =
        XMediatorLogger.warning(Category.fairBid, OnNetworkFailedToStartMessage(network, errorMessage))
}
