/*
 * Plugs Fyber Marketplace into the mediation core. initialize starts InneractiveAdManager with the
 * app id from params and suspends until its callback answers, and isInitialized asks the SDK
 * directly. Each create method parses the same FyberLoadParams before building an adapter.
 * Interstitial and rewarded share FyberFullscreenAdapter, and the banner adapter also takes the
 * Application. Parse errors pass through unchanged, so a missing spot_id reaches the caller as
 * InvalidConfiguration.
 */
package com.drabenex.xmediator.mediation.fyber

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/** Serves Fyber Marketplace as waterfall adapters: banner, interstitial and rewarded. */
class XMediatorFyberMediationNetwork : MediationNetwork {

    /**
     * Returns InvalidConfiguration without touching the SDK when app_id is missing; otherwise the
     * result depends only on the Boolean the SDK's callback reports.
     */
    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        val appId = params["app_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
        // wrapCallback runs the SDK call in the caller's own coroutine context, and the suspend
        // call returns whatever the callback passes to resume.
        return wrapCallback(coroutineContext) { continuation ->
            InneractiveAdManager.initialize(applicationContext, appId) { initialized ->
                XMediatorLogger.info(Category.fyber) { "initialize: $initialized" }
                // false maps to Initialization rather than RequestFailed, because the callback
                // carries only a Boolean and no code or message.
                continuation.resume(if (initialized) success(Unit) else error(AdapterLoadError.Initialization))
            }
        }
    }

    /**
     * Always a Success carrying whatever wasInitialized reports; neither params nor the context is
     * read.
     */
    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> = success(InneractiveAdManager.wasInitialized())

    /**
     * The Error branch re-wraps the same error value, so its type matches this method's adapter
     * result.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = when (val result = FyberLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(FyberBannerAdapter(result.value, application))
    }

    /**
     * Interstitial and rewarded build the same FyberFullscreenAdapter type; only the interface it
     * is returned as differs.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = when (val result = FyberLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(FyberFullscreenAdapter(result.value))
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = when (val result = FyberLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(FyberFullscreenAdapter(result.value))
    }
}
