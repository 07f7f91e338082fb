// Stand-in for the FairBid SDK (com.fyber.FairBid): starts on the main looper; an empty app id fails to start.
package com.fyber

import android.app.Activity
import com.fyber.fairbid.ads.onMainLooper

class FairBid private constructor(private val appId: String) {
    private var listener: FairBidListener? = null

    /**
     * These are ignored here, unlike in FairBid, where they set logging, advertising id use, child
     * status and auto requesting.
     */
    fun enableLogs() {}
    fun disableAdvertisingId() {}
    fun setUserAChild(isChild: Boolean) {}
    fun disableAutoRequesting() {}
    fun withFairBidListener(listener: FairBidListener) { this.listener = listener }

    fun start(activity: Activity) = onMainLooper {
        if (appId.isEmpty()) {
            listener?.mediationFailedToStart("no app id", 1)
        } else {
            started = true
            listener?.mediationStarted()
        }
    }

    companion object {
        private var started = false
        fun assertStarted(): Boolean = started
        fun configureForAppId(appId: String): FairBid = FairBid(appId)
    }
}
