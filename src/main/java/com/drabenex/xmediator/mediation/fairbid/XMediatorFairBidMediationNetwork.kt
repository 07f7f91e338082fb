/*
 * Builds FairBid ad adapters for waterfall loads of banner, interstitial and rewarded ads from a
 * params map, and for client-side bidding of banner, interstitial and video ads from a bidder
 * configuration. initialize parses the init params, stores the activity and xifa, and passes
 * consent to InitUtils. isInitialized stores the application context and the banner V2 toggle,
 * then asks the FairBid SDK whether it has started. Every create method first compares the
 * request's child-directed flag with lastConsent and refuses on a mismatch. Bidder paths reapply
 * consent only once a context is stored, so isInitialized should run before them, and before
 * banner creation for the V2 choice to apply.
 */
package com.drabenex.xmediator.mediation.fairbid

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
import com.drabenex.xmediator.mediation.fairbid.adapter.bidder.FairBidBannerBidderAdapter
import com.drabenex.xmediator.mediation.fairbid.adapter.bidder.FairBidBannerBidderAdapterV2
import com.drabenex.xmediator.mediation.fairbid.adapter.bidder.FairBidInterstitialBidderAdapter
import com.drabenex.xmediator.mediation.fairbid.adapter.bidder.FairBidRewardedBidderAdapter
import com.drabenex.xmediator.mediation.fairbid.adapter.mediation.FairBidBannerAdapter
import com.drabenex.xmediator.mediation.fairbid.adapter.mediation.FairBidBannerAdapterV2
import com.drabenex.xmediator.mediation.fairbid.adapter.mediation.FairBidInterstitialAdapter
import com.drabenex.xmediator.mediation.fairbid.adapter.mediation.FairBidRewardedAdapter
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Consent
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidBannerLoadParams
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidBannerLoadParamsV2
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidInitParams
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidLoadParams
import com.drabenex.xmediator.mediation.fairbid.utils.configConsent
import com.drabenex.xmediator.mediation.fairbid.utils.lastConsent
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.drabenex.xmediator.mediation.fairbid.utils.toConsent
import com.drabenex.xmediator.mediation.fairbid.utils.InitUtils
import com.fyber.FairBid

import java.lang.ref.WeakReference

class XMediatorFairBidMediationNetwork : ClientBidderNetwork, MediationNetwork {

    companion object {
        internal const val NO_LOCAL_PARAMS_ERROR = 100001
        internal const val NO_ECPM_ERROR = 100002
        // Updated on every isInitialized call from the banner V2 toggle in the params
        internal var isToggleBannerV2 = false
    }

    /**
     * Set only by initialize, and only from a live activity. Read only by
     * createBannerBidderAdapter; the waterfall banner path uses its own parameter of the same name
     * instead.
     */
    private var activityWeakReference: WeakReference<Activity>? = null
    private var initialized = false
    /**
     * Given to interstitial and rewarded adapters. Stays xifa_not_set until initialize runs with a
     * live activity.
     */
    private var xifa = "xifa_not_set"
    /**
     * Set by isInitialized. While it is null, the bidder create methods skip configConsent and
     * still succeed.
     */
    private var context: Context? = null

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        // The check is skipped when no consent has been saved. Example: saved isChildDirected true
        // and params giving false fails the request before the load params are parsed.
        lastConsent?.let { savedConsent ->
            if (isChildDirectedChanged(savedConsent, Consent.createFrom(params))) {
                return isChildDirectedChangedError()
            }
        }
        // Only the legacy banner adapter receives bannerSize. Each branch parses its own params
        // type, and a parse error is passed through unchanged.
        return if (isToggleBannerV2) {
            when (val result = FairBidBannerLoadParamsV2.createFrom(params)) {
                is Either.Error -> error(result.error)
                is Either.Success -> success(
                    FairBidBannerAdapterV2(
                        loadParams = result.value,
                        activityWeakReference = activityWeakReference
                    )
                )
            }
        } else {
            when (val result = FairBidBannerLoadParams.createFrom(params)) {
                is Either.Error -> error(result.error)
                is Either.Success -> success(
                    FairBidBannerAdapter(
                        loadParams = result.value,
                        activityWeakReference = activityWeakReference,
                        bannerSize = bannerSize
                    )
                )
            }
        }
    }

    override suspend fun createBannerBidderAdapter(
        config: BannerBidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> {
        // Consent comes from the bidder configuration, not from a params map. It is checked
        // against the saved value before configConsent is applied.
        val consent = config.consent.toConsent()
        lastConsent?.let { savedConsent ->
            if (isChildDirectedChanged(savedConsent, consent)) {
                return isChildDirectedChangedError()
            }
        }
        context?.let {
            configConsent(consent, it)
        }
        // Uses the activity saved by initialize, not one from the caller. If that activity has
        // been collected, or was never saved, the request fails as Unexpected.
        val activity = activityWeakReference?.get() ?: return error(AdapterLoadError.Unexpected)
        return success(
            if (isToggleBannerV2) {
                FairBidBannerBidderAdapterV2(
                    bidderConfiguration = config,
                    activity = activity
                )
            } else {
                FairBidBannerBidderAdapter(
                    bidderConfiguration = config,
                    activity = activity
                )
            }
        )
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        lastConsent?.let { savedConsent ->
            if (isChildDirectedChanged(savedConsent, Consent.createFrom(params))) {
                return isChildDirectedChangedError()
            }
        }
        // Interstitial and rewarded both use FairBidLoadParams. The adapter keeps the xifa value
        // current at this call, so a later initialize does not change it.
        return when (val result = FairBidLoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                FairBidInterstitialAdapter(
                    loadParams = result.value,
                    xifa = xifa
                )
            )
        }
    }

    override suspend fun createInterstitialBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> {
        val consent = config.consent.toConsent()
        lastConsent?.let { savedConsent ->
            if (isChildDirectedChanged(savedConsent, consent)) {
                return isChildDirectedChangedError()
            }
        }
        context?.let {
            configConsent(consent, it)
        }
        // No activity is needed here, unlike the banner bidder path. This succeeds whenever the
        // child-directed check passes.
        return success(FairBidInterstitialBidderAdapter(config))
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> {
        lastConsent?.let { savedConsent ->
            if (isChildDirectedChanged(savedConsent, Consent.createFrom(params))) {
                return isChildDirectedChangedError()
            }
        }
        return when (val result = FairBidLoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                FairBidRewardedAdapter(
                    loadParams = result.value,
                    xifa = xifa
                )
            )
        }
    }

    override suspend fun createVideoBidderAdapter(
        config: BidderConfiguration
    ): Either<AdapterLoadError, BidderAdapter> {
        val consent = config.consent.toConsent()
        lastConsent?.let { savedConsent ->
            if (isChildDirectedChanged(savedConsent, consent)) {
                return isChildDirectedChangedError()
            }
        }
        context?.let {
            configConsent(consent, it)
        }
        // Video bidding is served by the rewarded bidder adapter.
        return success(FairBidRewardedBidderAdapter(config))
    }

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        return when (val result = FairBidInitParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> {
                val initParams = result.value
                // If the activity has been collected, nothing is stored, FairBid is not
                // configured, and activity_not_found is returned. Otherwise the value of
                // InitUtils.init becomes the method's result.
                activity.get()?.let {
                    activityWeakReference = WeakReference(it)
                    // A missing key or a non-String value gives unknown_xifa. For example, an Int
                    // 42 under "xifa" yields unknown_xifa.
                    xifa = params["xifa"] as? String ?: "unknown_xifa"
                    val consent = Consent.createFrom(params)
                    // config runs before init, and both get the consent built from this same
                    // params map.
                    InitUtils.config(it, applicationContext, consent, xifa, initParams)
                    InitUtils.init(initParams, consent, it)
                } ?: activityNotFoundError()
            }
        }
    }

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        context = applicationContext
        // The FairBid SDK is asked directly, so the answer does not depend on whether initialize
        // ran on this instance.
        val isStarted = FairBid.assertStarted()
        XMediatorLogger.info(Category.fairBid) { "isInitialized: $isStarted" }
        isToggleBannerV2 = isToggleBannerV2(params)
        return success(isStarted)
    }

    /**
     * Only isChildDirected is compared, so other consent fields may change between calls without
     * error.
     */
    private fun isChildDirectedChanged(
        savedConsent: Consent,
        currentConsent: Consent
    ) = savedConsent.isChildDirected != currentConsent.isChildDirected

    private fun isChildDirectedChangedError() =
        error(AdapterLoadError.RequestFailed(message = "is_child_directed_changed"))

    private fun activityNotFoundError() =
        error(AdapterLoadError.RequestFailed(message = "activity_not_found"))

    /**
     * The key's presence is enough. {"adapter_fairbid_banner_v2": false} still turns V2 on.
     */
    private fun isToggleBannerV2(params: Map<String, Any?>): Boolean {
        return params.containsKey("adapter_fairbid_banner_v2")
    }
}
