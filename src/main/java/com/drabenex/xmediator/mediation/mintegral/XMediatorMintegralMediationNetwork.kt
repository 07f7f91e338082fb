/*
 * Connects the core's mediation calls to the Mintegral SDK. initialize validates the app id and
 * key, applies consent from the same params, then starts the SDK on the main dispatcher and
 * suspends until its listener reports success or failure. Readiness is asked of the SDK itself, so
 * this class keeps no state. Every factory parses MintegralLoadParams first and returns its error
 * unchanged. The fullscreen factories then pick a bidder or a mediation custom adapter by whether
 * a bid token is present, and wrap it in MintegralFullScreenAdapter.
 */
package com.drabenex.xmediator.mediation.mintegral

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
import com.drabenex.xmediator.mediation.mintegral.adapters.bidder.InterstitialBidderCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.bidder.RewardedBidderCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.mediation.InterstitialMediationCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.adapters.mediation.RewardedMediationCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.out.MBridgeSDK
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference

/**
 * Serves Mintegral as waterfall adapters. An instance whose params carry a bid token is loaded
 * from the bid; any other is loaded by its ad unit.
 */
class XMediatorMintegralMediationNetwork : MediationNetwork {

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        // Bad init params end the call before consent is set or the SDK is touched.
        val initParams = when (val result = MintegralInitParams.createFrom(params)) {
            is Either.Error -> return error(result.error)
            is Either.Success -> result.value
        }
        // Consent.createFrom reads consent from the same params map, and it is applied before init
        // is called.
        val consent = Consent.createFrom(params)
        MBridgeSDK.setConsent(consent.hasUserConsent, consent.doNotSell, consent.isChildDirected)
        // The SDK is started on Dispatchers.Main. The continuation is resumed by whichever
        // listener method the SDK calls.
        return wrapCallback(Dispatchers.Main) { continuation ->
            MBridgeSDK.init(applicationContext, initParams.appId, initParams.appKey, object : MBridgeSDK.InitListener {
                override fun onInitSuccess() {
                    XMediatorLogger.info(Category.mintegral) { "onInitSuccess" }
                    continuation.resume(success(Unit))
                }

                override fun onInitFail(message: String?) {
                    XMediatorLogger.error(Category.mintegral) { "onInitFail: $message" }
                    // An init failure becomes Initialization, and the SDK's message is only
                    // logged.
                    continuation.resume(error(AdapterLoadError.Initialization))
                }
            })
        }
    }

    /**
     * Asks the SDK on every call, so the answer also reflects an init done by another instance of
     * this class.
     */
    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context): Either<AdapterLoadError, Boolean> =
        success(MBridgeSDK.isInitialized())

    /**
     * Banners use one adapter class for both bid and waterfall instances, and any bid token
     * travels inside the load params.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = when (val result = MintegralLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(MintegralBannerAdapter(result.value, activityWeakReference, bannerSize))
    }

    /**
     * For example, params with placement_id, unit_id and bid_token give
     * InterstitialBidderCustomAdapter. The same params without bid_token give
     * InterstitialMediationCustomAdapter. Params without unit_id give InvalidConfiguration.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = when (val result = MintegralLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(
            MintegralFullScreenAdapter(
                customAdapter = if (result.value.bidToken != null) InterstitialBidderCustomAdapter() else InterstitialMediationCustomAdapter(),
                loadParams = result.value,
                activityWeakReference = activityWeakReference,
            )
        )
    }

    /**
     * Makes the same choice as for interstitials, using the rewarded custom adapters; reward_id
     * reaches them through the load params.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = when (val result = MintegralLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(
            MintegralFullScreenAdapter(
                customAdapter = if (result.value.bidToken != null) RewardedBidderCustomAdapter() else RewardedMediationCustomAdapter(),
                loadParams = result.value,
                activityWeakReference = activityWeakReference,
            )
        )
    }
}
