/*
 * Prepares and starts the FairBid SDK in two calls. config logs the init params with xifa and
 * applies consent. init first sets up the banner, interstitial and rewarded managers, then hands
 * an InitRequest to wrapCallback on the main dispatcher. It suspends until that request yields an
 * Either.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.fairbid.adapter.BannerManager
import com.drabenex.xmediator.mediation.fairbid.adapter.InterstitialManager
import com.drabenex.xmediator.mediation.fairbid.adapter.RewardedManager
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Consent
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidInitParams
import kotlinx.coroutines.Dispatchers

internal object InitUtils {
    fun config(activity: Activity, context: Context, consent: Consent, xifa: String, initParams: FairBidInitParams) {
        XMediatorLogger.info(Category.fairBid, InitConfigMessage(initParams, xifa))
        // Consent is applied here, separately from init, which receives the consent again through
        // InitRequest.
        configConsent(consent, context)
    }

    /** Sets the managers' SDK listeners, then starts the SDK on the main thread and waits for its answer. */
    suspend fun init(initParams: FairBidInitParams, consent: Consent, activity: Activity): Either<AdapterLoadError, Unit> {
        // The three managers are set up in this order before the request is built, so each one is
        // ready before the SDK start is requested.
        BannerManager.init()
        InterstitialManager.init()
        RewardedManager.init()
        return wrapCallback(Dispatchers.Main, InitRequest(initParams, activity, consent))
    }
}
