/*
 * Builds FairBid postbid adapters for waterfall loads of banner, interstitial and rewarded ads; it
 * has no client-bidding paths. initialize parses FairBidInitParams, stores the activity and xifa,
 * and configures and starts FairBid through InitUtils, using the consent inside the init params.
 * isInitialized stores the context and asks the FairBid SDK whether it has started. Each create
 * method refuses with is_child_directed_changed when the request's child-directed flag differs
 * from lastConsent, and only then parses its load params.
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
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Consent
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidInitParams
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidLoadParams
import com.drabenex.xmediator.mediation.fairbid.postbid.FairBidPostbidBannerAdapter
import com.drabenex.xmediator.mediation.fairbid.postbid.FairBidPostbidBannerLoadParams
import com.drabenex.xmediator.mediation.fairbid.postbid.FairBidPostbidInterstitialAdapter
import com.drabenex.xmediator.mediation.fairbid.postbid.FairBidPostbidRewardedAdapter
import com.drabenex.xmediator.mediation.fairbid.utils.lastConsent
import com.drabenex.xmediator.mediation.fairbid.utils.fairBidPostbid
import com.drabenex.xmediator.mediation.fairbid.utils.InitUtils
import com.fyber.FairBid

import java.lang.ref.WeakReference

class XMediatorFairBidPostbidMediationNetwork : MediationNetwork {
    private var initialized = false
    private var xifa = "xifa_not_set"
    private var context: Context? = null
    /**
     * This starts as an empty reference rather than null, so get() yields null until initialize
     * stores a live activity.
     */
    private var activityWeakReference: WeakReference<Activity> = WeakReference(null)

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        lastConsent?.let { savedConsent ->
            if (isChildDirectedChanged(savedConsent, Consent.createFrom(params))) {
                return isChildDirectedChangedError()
            }
        }
        // The caller's activityWeakReference parameter shadows the field, so the caller's activity
        // is used. A collected activity yields activity_not_found before the load params are
        // parsed.
        val activity = activityWeakReference.get() ?: return activityNotFoundError()
        // The postbid banner has its own load params type. It receives the activity itself plus
        // the banner size.
        return when (val result = FairBidPostbidBannerLoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                FairBidPostbidBannerAdapter(
                    loadParams = result.value,
                    activity = activity,
                    bannerSize = bannerSize
                )
            )
        }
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
        // This path shares FairBidLoadParams with the rewarded path. The xifa passed is whatever
        // initialize last stored, or xifa_not_set.
        return when (val result = FairBidLoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                FairBidPostbidInterstitialAdapter(
                    loadParams = result.value,
                    xifa = xifa
                )
            )
        }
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
                FairBidPostbidRewardedAdapter(
                    loadParams = result.value,
                    xifa = xifa
                )
            )
        }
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
                // With no live activity, nothing is stored or configured and activity_not_found is
                // returned. Otherwise InitUtils.init supplies the result.
                activity.get()?.let {
                    activityWeakReference = WeakReference(it)
                    // A key that is absent or holds a non-String value falls back to unknown_xifa.
                    xifa = params["xifa"] as? String ?: "unknown_xifa"
                    // Consent here comes from the parsed init params, while the create methods
                    // build theirs with Consent.createFrom on each request's params.
                    InitUtils.config(it, applicationContext, initParams.consent, xifa, initParams)
                    InitUtils.init(initParams, initParams.consent, it)
                } ?: activityNotFoundError()
            }
        }
    }

    override suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        context = applicationContext
        // The SDK's started state is returned as is. Unlike the bidder network, no banner toggle
        // is read here.
        val isStarted = FairBid.assertStarted()
        XMediatorLogger.info(Category.fairBidPostbid) { "isInitialized: $isStarted" }
        return success(isStarted)
    }

    /**
     * Only isChildDirected is compared, so other consent fields may differ without failing a
     * request.
     */
    private fun isChildDirectedChanged(
        savedConsent: Consent,
        currentConsent: Consent
    ) = savedConsent.isChildDirected != currentConsent.isChildDirected

    private fun isChildDirectedChangedError() =
        error(AdapterLoadError.RequestFailed(message = "is_child_directed_changed"))

    private fun activityNotFoundError() =
        error(AdapterLoadError.RequestFailed(message = "activity_not_found"))
}
