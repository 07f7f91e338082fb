/*
 * Connects the core to the Pangle SDK, both as a waterfall network and as a client-side bidder.
 * The bidder factories build C2S adapters from the configuration's bid slot and never fail. Each
 * render factory first looks under that C2S adapter's request key for a loaded ad of the matching
 * Pangle type and wraps it. Otherwise it falls back to a mediation adapter built from a
 * placement_id. initialize needs only an app id, and readiness is asked of the SDK.
 */
package com.drabenex.xmediator.mediation.pangle

import android.app.Activity
import android.app.Application
import android.content.Context
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.init.PAGInitCallback
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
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
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleBannerC2SAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleBannerC2SRender
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleInterstitialC2SAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleInterstitialC2SRender
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleRewardedC2SAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.bidder.PangleRewardedC2SRender
import com.drabenex.xmediator.mediation.pangle.adapter.mediation.PangleBannerAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.mediation.PangleInterstitialAdapter
import com.drabenex.xmediator.mediation.pangle.adapter.mediation.PangleRewardedAdapter
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.pangle
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/**
 * Serves Pangle as waterfall adapters and as client-side bidders. A bid instance's params carry
 * the ad its bidder loaded, under the bidder's request key; such an instance gets the C2S render
 * for that ad, any other instance a mediation adapter for its placement_id.
 */
class XMediatorPangleMediationNetwork : ClientBidderNetwork, MediationNetwork {

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        // A missing or non-String app_id fails before the SDK is touched.
        val appId = params["app_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
        // Suspends on the caller's coroutine context until one of the two init callbacks resumes
        // it. On failure the code and message are logged as a warning and reported as
        // Initialization.
        return wrapCallback(coroutineContext) { continuation ->
            PAGSdk.init(applicationContext, appId, object : PAGInitCallback {
                override fun success() {
                    XMediatorLogger.info(Category.pangle) { "initialize: success" }
                    continuation.resume(success(Unit))
                }

                override fun fail(code: Int, message: String?) {
                    XMediatorLogger.warning(Category.pangle) { "initialize: fail Code: $code Message: $message" }
                    continuation.resume(error(AdapterLoadError.Initialization))
                }
            })
        }
    }

    /**
     * Reports the SDK's own init result, so this class keeps no flag.
     */
    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> = success(PAGSdk.isInitSuccess())

    /**
     * The lookup order matters. A PAGBannerAd under the request key wins even when placement_id is
     * also present, and a value of another type there is ignored, so the placement path is tried
     * instead.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        (params[PangleBannerC2SAdapter.BAN_REQUEST_KEY] as? PAGBannerAd)?.let { return success(PangleBannerC2SRender(it)) }
        // Only the waterfall path needs placement_id, and without it the result is
        // InvalidConfiguration.
        return when (val result = PangleLoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(PangleBannerAdapter(result.value, bannerSize))
        }
    }

    /**
     * Uses the same order as banners, checking for a PAGInterstitialAd under the interstitial
     * request key.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        (params[PangleInterstitialC2SAdapter.ITT_REQUEST_KEY] as? PAGInterstitialAd)?.let {
            // The return leaves the whole method, so a bid instance never reaches the placement
            // path.
            return success(PangleInterstitialC2SRender(it))
        }
        return when (val result = PangleLoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(PangleInterstitialAdapter(result.value))
        }
    }

    /**
     * Uses the same order again, checking for a PAGRewardedAd under the rewarded request key.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> {
        (params[PangleRewardedC2SAdapter.REW_REQUEST_KEY] as? PAGRewardedAd)?.let { return success(PangleRewardedC2SRender(it)) }
        return when (val result = PangleLoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(PangleRewardedAdapter(result.value))
        }
    }

    /**
     * Banner bidders also receive the requested banner size along with the bid slot.
     */
    override suspend fun createBannerBidderAdapter(
        config: BannerBidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = success(PangleBannerC2SAdapter(config.bannerSize, config.bidSlot))

    override suspend fun createInterstitialBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = success(PangleInterstitialC2SAdapter(config.bidSlot))

    /**
     * The core's video bidder is served by the rewarded C2S adapter, whose ad the rewarded render
     * factory later reads back.
     */
    override suspend fun createVideoBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> = success(PangleRewardedC2SAdapter(config.bidSlot))
}
