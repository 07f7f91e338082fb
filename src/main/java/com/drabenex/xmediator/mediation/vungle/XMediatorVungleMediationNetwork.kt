/*
 * Connects the Vungle SDK to the mediator. Initialization turns the SDK's listener callbacks into
 * a suspending Either result. Each ad format's factory parses the placement params once and hands
 * them to a new adapter, together with the weak activity reference and the application. A params
 * map without a String "app_id" or "placement_id" fails with InvalidConfiguration before the SDK
 * is called.
 */
package com.drabenex.xmediator.mediation.vungle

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
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/** Serves Vungle as waterfall adapters: banner, interstitial and rewarded. */
class XMediatorVungleMediationNetwork : MediationNetwork {

    /**
     * Requires a String "app_id"; a missing one, or one of another type, returns
     * InvalidConfiguration at once. Otherwise the result is whatever the init listener passes to
     * the continuation: success from onSuccess, or Initialization from onError. The SDK's error
     * code and message appear only in the log.
     */
    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        val appId = params["app_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
        return wrapCallback(coroutineContext) { continuation ->
            VungleAds.init(applicationContext, appId, object : InitializationListener {
                override fun onSuccess() {
                    XMediatorLogger.info(Category.vungle) { "Vungle SDK initialized" }
                    continuation.resume(success(Unit))
                }

                override fun onError(vungleError: VungleError) {
                    XMediatorLogger.error(Category.vungle) { "Vungle SDK init failed: Code ${vungleError.code} - ${vungleError.errorMessage}" }
                    continuation.resume(error(AdapterLoadError.Initialization))
                }
            })
        }
    }

    /**
     * Reads the SDK's global flag and ignores params and context, so the app id in params is never
     * compared with the one used at init.
     */
    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> = success(VungleAds.isInitialized())

    /**
     * All three factories follow the same shape: a parse error from VungleLoadParams is passed on
     * unchanged, and only valid params build an adapter. The banner factory also passes the
     * requested size.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = when (val result = VungleLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(VungleBannerAdapter(activityWeakReference, application, result.value, bannerSize))
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = when (val result = VungleLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(VungleInterstitialAdapter(activityWeakReference, application, result.value))
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = when (val result = VungleLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(VungleRewardedAdapter(activityWeakReference, application, result.value))
    }
}
