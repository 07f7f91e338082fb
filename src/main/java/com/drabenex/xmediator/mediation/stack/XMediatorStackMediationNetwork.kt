/*
 * Connects the core to the BidMachine SDK, which serves the Stack network. initialize stores the
 * application context and suspends until BidMachine reports that it is initialized. isInitialized
 * also stores the context and then asks the SDK. The bidder factories build Stack bidder adapters
 * from that stored context, the bid slot and the configuration's consent. The render factories
 * turn the request found under a bidder's key into a mediation adapter bound to the Application.
 */
package com.drabenex.xmediator.mediation.stack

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
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.stack.adapter.bidder.StackBannerBidderAdapter
import com.drabenex.xmediator.mediation.stack.adapter.bidder.StackInterstitialBidderAdapter
import com.drabenex.xmediator.mediation.stack.adapter.bidder.StackVideoBidderAdapter
import com.drabenex.xmediator.mediation.stack.adapter.mediation.StackBannerAdapter
import com.drabenex.xmediator.mediation.stack.adapter.mediation.StackInterstitialAdapter
import com.drabenex.xmediator.mediation.stack.adapter.mediation.StackRewardedAdapter
import com.drabenex.xmediator.mediation.stack.utils.stack
import io.bidmachine.BidMachine
import io.bidmachine.InitializationCallback
import io.bidmachine.banner.BannerRequest
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.rewarded.RewardedRequest
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/**
 * Serves Stack as a client-side bidder only: its bidders run the auction, and an instance that
 * won with a Stack bid carries the bidder's request in its params, under the bidder's request key,
 * for the render adapter to load. An instance without one is InvalidConfiguration.
 */
class XMediatorStackMediationNetwork : ClientBidderNetwork, MediationNetwork {

    /** Set by isInitialized and initialize; the bidders run their requests with it. */
    private lateinit var context: Context

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        // The context is stored before the source_id check, so it is set even when initialize then
        // fails on configuration.
        context = applicationContext
        // A missing or non-String source_id returns InvalidConfiguration, and BidMachine is never
        // called.
        val sourceId = params["source_id"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
        // The callback implements only onInitialized, so this call waits for it and never returns
        // an init error.
        return wrapCallback(coroutineContext) { continuation ->
            BidMachine.initialize(applicationContext, sourceId, object : InitializationCallback {
                override fun onInitialized() {
                    XMediatorLogger.info(Category.stack) { "initialize: success" }
                    continuation.resume(success(Unit))
                }
            })
        }
    }

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // Either this method or initialize must run before any bidder factory. Those factories
        // read the lateinit context, which throws if it was never set.
        context = applicationContext
        return success(BidMachine.isInitialized())
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        // The request must be the BannerRequest the bidder stored under its key. A missing key or
        // a value of another type gives InvalidConfiguration.
        val request = params[StackBannerBidderAdapter.BAN_REQUEST_KEY] as? BannerRequest
            ?: return error(AdapterLoadError.InvalidConfiguration)
        return success(StackBannerAdapter(request, application))
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        // Follows the same rule with an InterstitialRequest under the interstitial bidder's key.
        val request = params[StackInterstitialBidderAdapter.ITT_REQUEST_KEY] as? InterstitialRequest
            ?: return error(AdapterLoadError.InvalidConfiguration)
        return success(StackInterstitialAdapter(request, application))
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> {
        // Follows the same rule with a RewardedRequest under the video bidder's key.
        val request = params[StackVideoBidderAdapter.REW_REQUEST_KEY] as? RewardedRequest
            ?: return error(AdapterLoadError.InvalidConfiguration)
        return success(StackRewardedAdapter(request, application))
    }

    /**
     * Reads context, so initialize or isInitialized must have run first. The banner bidder also
     * receives the requested size.
     */
    override suspend fun createBannerBidderAdapter(
        config: BannerBidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> =
        success(StackBannerBidderAdapter(config.bannerSize, config.bidSlot, context, config.consent))

    override suspend fun createInterstitialBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> =
        success(StackInterstitialBidderAdapter(config.bidSlot, context, config.consent))

    /**
     * The core's video bidder is the Stack video bidder, whose request the rewarded render factory
     * reads back under REW_REQUEST_KEY.
     */
    override suspend fun createVideoBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> =
        success(StackVideoBidderAdapter(config.bidSlot, context, config.consent))
}
