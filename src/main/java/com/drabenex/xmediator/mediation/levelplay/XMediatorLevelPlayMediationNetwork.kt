/*
 * Connects the core's mediation calls to the LevelPlay SDK. initialize needs an app key and a live
 * Activity, reads the toggles, and suspends until IronSource.init calls back; only then does it
 * set the flag that isInitialized returns. Each adapter factory first passes the instance's APS
 * slot on to LevelPlayMediationAPS and then builds its adapter from the params. The banner factory
 * picks its variant from the toggles read by the latest initialize or isInitialized call, so one
 * of those must run before it.
 */
package com.drabenex.xmediator.mediation.levelplay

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
import com.drabenex.xmediator.mediation.levelplay.aps.LevelPlayMediationAPS
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayBannerAdapter
import com.drabenex.xmediator.mediation.levelplay.banner.LevelPlayNewAPIBannerAdapter
import com.drabenex.xmediator.mediation.levelplay.interstitial.LevelPlayInterstitialAdapter
import com.ironsource.mediationsdk.IronSource
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext

/**
 * Serves LevelPlay instances: banners (V1 or the new API, as LevelPlayToggles says) and
 * interstitials. A stored APS response for the instance's "aps_slot_id" goes to the SDK as the
 * adapter is created, before it loads.
 */
class XMediatorLevelPlayMediationNetwork : MediationNetwork {

    /** The SDK's impression data goes to LevelPlayImpressionDataHandler, once per process. */
    companion object {
        init {
            LevelPlayImpressionDataHandler.register()
        }
    }

    /**
     * Only this instance's own completed initialize sets this. isInitialized reports it as it is
     * and never starts the SDK.
     */
    private var initialized = false

    override suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        val appKey = params["app_key"] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
        // If the weak reference has been cleared, the call fails as Initialization. The SDK is
        // started with this Activity.
        val currentActivity = activity.get() ?: return error(AdapterLoadError.Initialization)
        // The toggles are read before the SDK starts, so adapters created after this call see this
        // config's switches.
        LevelPlayToggles.readFrom(params)
        // Suspends until the init callback resumes it. The callback carries no failure, so the
        // only errors this method returns come from the two checks above.
        wrapCallback<Unit>(coroutineContext) { continuation ->
            IronSource.init(currentActivity, appKey) { continuation.resume(Unit) }
        }
        XMediatorLogger.info(Category.levelPlay) { "LevelPlay SDK initialized" }
        initialized = true
        return success(Unit)
    }

    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context): Either<AdapterLoadError, Boolean> {
        // Reading the toggles here as well keeps the switches in line with the latest params, even
        // when the SDK was started earlier.
        LevelPlayToggles.readFrom(params)
        return success(initialized)
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> {
        // Runs before either banner variant is built. A missing or non-String slot id is passed as
        // null.
        LevelPlayMediationAPS.setLevelPlayAPSNetworkDataFor(params["aps_slot_id"] as? String)
        if (!LevelPlayToggles.useNewBannerAPI) {
            return success(LevelPlayBannerAdapter(activityWeakReference, bannerSize, LevelPlayLoadParams.createFrom(params)))
        }
        // Only the new API needs an ad unit id, so only this path can fail, and its error is
        // passed through unchanged.
        return when (val result = LevelPlayNewAPILoadParams.createFrom(params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(LevelPlayNewAPIBannerAdapter(activityWeakReference, bannerSize, result.value))
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> {
        LevelPlayMediationAPS.setLevelPlayAPSNetworkDataFor(params["aps_slot_id"] as? String)
        // Interstitials always get the V1 adapter, whatever the toggles say.
        return success(LevelPlayInterstitialAdapter(LevelPlayLoadParams.createFrom(params)))
    }

    /** No LevelPlay rewarded adapter exists. */
    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = error(AdapterLoadError.InvalidConfiguration)
}
