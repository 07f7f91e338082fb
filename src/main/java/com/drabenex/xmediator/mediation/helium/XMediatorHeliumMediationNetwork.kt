/*
 * Adapts the Chartboost Mediation SDK to the mediation core as both a waterfall network and a
 * client bidder. isInitialized must run before any banner bidder is created, because it stores the
 * context those bidders are built with and reloads the shared flags from params. initialize only
 * starts the SDK. Postbid banner and fullscreen adapters are built from params parsed by
 * PostbidBannerParams and PostbidFullscreenParams. Interstitial and rewarded share one builder and
 * differ only in AdType.
 */
package com.drabenex.xmediator.mediation.helium

import android.app.Activity
import android.app.Application
import android.content.Context

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.helium.adapter.HeliumBannerPostbidAdapter
import com.drabenex.xmediator.mediation.helium.adapter.HeliumPostbidFullscreenAdapter
import com.drabenex.xmediator.mediation.helium.adapter.bidder.HeliumBannerBidderAdapter
import com.drabenex.xmediator.mediation.helium.entities.PostbidBannerParams
import com.drabenex.xmediator.mediation.helium.entities.PostbidFullscreenParams
import com.drabenex.xmediator.mediation.helium.utils.helium

import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/**
 * Serves Helium as postbid banner, interstitial and rewarded adapters, and as a client-side banner
 * bidder; fullscreen bids are not served.
 */
class XMediatorHeliumMediationNetwork : ClientBidderNetwork, MediationNetwork {

    /**
     * The adapters read these flags. They live in the companion, so all instances share them, and
     * are re-read from the partner's params on every isInitialized call; all are off until then.
     */
    companion object {
        internal var invalidateFullscreenAdEnabled = false
        internal var cacheBannerEnabled = false
        internal var hybridMode = false
    }

    /** Set by isInitialized; the banner bidders build their views with it. */
    private lateinit var context: Context

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        // A ChartboostMediationBannerAdView under "cached_ad" is handed to the adapter; any other
        // value, or no value, gives null.
        return when (val result = PostbidBannerParams.createFrom(params, bannerSize)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                HeliumBannerPostbidAdapter(application, result.value, params["cached_ad"] as? ChartboostMediationBannerAdView)
            )
        }
    }

    /**
     * Reads the lateinit context, so a call before any isInitialized throws
     * UninitializedPropertyAccessException; the config is passed on as is.
     */
    override suspend fun createBannerBidderAdapter(
        config: BannerBidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = success(HeliumBannerBidderAdapter(context, config))

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = createFullscreenAdapter(params, application, AdType.INTERSTITIAL)

    /**
     * Interstitial bids always fail as InvalidConfiguration; among the bidder types, only banners
     * get an adapter from this network.
     */
    override suspend fun createInterstitialBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = error(AdapterLoadError.InvalidConfiguration)

    /**
     * Rewarded shares createFullscreenAdapter with interstitial; AdType.REWARDED is what tells the
     * adapter which kind it is.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = createFullscreenAdapter(params, application, AdType.REWARDED)

    /**
     * The return type is inferred; its success value is a HeliumPostbidFullscreenAdapter, which
     * the callers return as an InterstitialAdapter or a RewardedAdapter.
     */
    private fun createFullscreenAdapter(params: Map<String, Any?>, application: Application, adType: AdType) =
        when (val result = PostbidFullscreenParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(HeliumPostbidFullscreenAdapter(application, result.value, adType))
        }

    /**
     * Video bids are refused the same way, so a video bidder slot never gets an adapter here.
     */
    override suspend fun createVideoBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = error(AdapterLoadError.InvalidConfiguration)

    /**
     * Needs "app_id"; waits for the SDK to start and fails as Initialization when it reports an
     * error.
     */
    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        // A missing or non-String app_id fails before the SDK is touched.
        val appId = params["app_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
        // The SDK's completion passes an error or null, and the continuation resumes with that
        // nullable value; null counts as success.
        val initError = wrapCallback<ChartboostMediationError?>(coroutineContext) { continuation ->
            ChartboostMediationSdk.initialize(applicationContext, appId) { continuation.resume(it) }
        }
        // The error's code and message are only logged; callers receive a bare Initialization that
        // carries neither.
        return initError?.let {
            XMediatorLogger.error(Category.helium) { "initialize failed: ${it.code} ${it.message}" }
            error(AdapterLoadError.Initialization)
        } ?: success(Unit)
    }

    /**
     * Besides answering, this call stores the context and overwrites all three shared flags, so a
     * later call that omits a flag turns it back off.
     */
    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        context = applicationContext
        // Only true, as a Boolean or as a case-insensitive String, turns a flag on.
        invalidateFullscreenAdEnabled = params["invalidate_fullscreen_ad"].toString().toBoolean()
        // For example, "TRUE" gives true, while "yes" or 1 gives false. A missing key's null turns
        // into the string "null", which gives false.
        cacheBannerEnabled = params["cache_banner"].toString().toBoolean()
        hybridMode = params["hybrid_mode"].toString().toBoolean()
        // Reported as Success whatever the SDK says; false is a result, not an error.
        val isStarted = ChartboostMediationSdk.isInitialized
        XMediatorLogger.info(Category.helium) { "isInitialized: $isStarted" }
        return success(isStarted)
    }
}
