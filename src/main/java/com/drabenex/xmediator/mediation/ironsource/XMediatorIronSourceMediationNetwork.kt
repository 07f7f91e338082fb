/*
 * Connects ironSource to the mediation core. Starting and init checks go to one shared
 * IronSourceInitializer. Each create method parses IronSourceLoadParams from params before
 * choosing an adapter. Banners always use the bidding adapter, while interstitial and rewarded
 * read IronSourceToggles at creation, so a toggle change affects only adapters made afterwards. A
 * missing instance_id fails every create with InvalidConfiguration.
 */
package com.drabenex.xmediator.mediation.ironsource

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
import com.drabenex.xmediator.mediation.ironsource.bidding.IronSourceBannerBiddingAdapter
import com.drabenex.xmediator.mediation.ironsource.bidding.IronSourceInterstitialBiddingAdapter
import com.drabenex.xmediator.mediation.ironsource.bidding.IronSourceRewardedBiddingAdapter
import com.drabenex.xmediator.mediation.ironsource.init.IronSourceInitializer
import com.drabenex.xmediator.mediation.ironsource.init.IronSourceToggles
import java.lang.ref.WeakReference

/**
 * Serves ironSource instances: through the bidding API, or, where the init params turn it off for
 * interstitial or rewarded, through the demand-only managers.
 */
class XMediatorIronSourceMediationNetwork : MediationNetwork {

    /** The SDK is one per process, and so is the record of the app key it was started with. */
    companion object {
        private val initializer = IronSourceInitializer()
    }

    /**
     * The activity is not passed on; the initializer works from params and the application context
     * alone.
     */
    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> = initializer.initialize(params, applicationContext)

    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context) =
        initializer.isInitialized(params, applicationContext)

    /**
     * Unlike interstitial and rewarded, banners ignore the toggles and also receive bannerSize.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = when (val result = IronSourceLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(IronSourceBannerBiddingAdapter(activityWeakReference, result.value, bannerSize))
    }

    /**
     * For example, with newBiddingApiItt false, the demand-only adapter is built and its callbacks
     * then arrive through IronSourceInterstitialManager.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = when (val result = IronSourceLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(
            if (IronSourceToggles.newBiddingApiItt) IronSourceInterstitialBiddingAdapter(activityWeakReference, result.value)
            else IronSourceDemandOnlyInterstitialAdapter(activityWeakReference, result.value)
        )
    }

    /**
     * The same choice as for interstitial, driven by newBiddingApiRew; the demand-only rewarded
     * adapter routes through IronSourceRewardedManager.
     */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = when (val result = IronSourceLoadParams.createFrom(params)) {
        is Either.Error -> error(result.error)
        is Either.Success -> success(
            if (IronSourceToggles.newBiddingApiRew) IronSourceRewardedBiddingAdapter(activityWeakReference, result.value)
            else IronSourceDemandOnlyRewardedAdapter(activityWeakReference, result.value)
        )
    }
}
