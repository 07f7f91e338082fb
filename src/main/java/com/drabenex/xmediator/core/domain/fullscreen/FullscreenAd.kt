/*
 * Runs interstitial and rewarded loads through the shared waterfall loader and shows the result
 * once. FullscreenAdapterOps fits a network's adapter to the loader's create, load and destroy
 * steps. FullscreenAd keeps the loaded adapter and a used flag; a new load destroys the old
 * adapter and resets the flag. show checks that state before wrapping the adapter's callbacks for
 * the listener. impressionData turns a loaded ad into the impression record that both fullscreen
 * and banner placements report.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.FullscreenAdListener
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.AdapterOps
import com.drabenex.xmediator.core.domain.waterfall.LoadedAd
import com.drabenex.xmediator.core.domain.waterfall.PlacementLoader
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.wrapCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/** Creates, loads and lets go an interstitial or rewarded adapter, whichever [adType] names. */
private class FullscreenAdapterOps(private val adType: AdType) : AdapterOps<InterstitialAdapter> {
    override suspend fun create(
        network: MediationNetwork,
        params: Map<String, Any?>,
        application: Application,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> =
        if (adType == AdType.REWARDED) network.createRewardedAdapter(params, application, activity)
        else network.createInterstitialAdapter(params, application, activity)

    /**
     * The listener is set before onLoad, so an immediate callback is caught. Either callback
     * resumes the waiting load with its outcome.
     */
    override suspend fun load(adapter: InterstitialAdapter): Either<AdapterLoadError, AdapterLoadInfo?> =
        wrapCallback(Dispatchers.Main) { continuation ->
            adapter.loadListener = object : LoadableListener {
                override fun onLoaded(loadAdapterInfo: AdapterLoadInfo?) = continuation.resume(success(loadAdapterInfo))
                override fun onFailedToLoad(error: AdapterLoadError) = continuation.resume(error(error))
            }
            adapter.onLoad()
        }

    override fun destroy(adapter: InterstitialAdapter) = adapter.onDestroy()
}

/**
 * The life of one fullscreen ad placement: nothing requested, loading, loaded, then used once
 * shown. Each load replaces the ad it held; every step is told to [listener] on the main thread.
 */
internal class FullscreenAd(
    activity: Activity,
    private val placementId: String,
    private val adType: AdType,
) {
    private val activityReference = WeakReference(activity)
    private val loader = PlacementLoader(placementId, adType, null, FullscreenAdapterOps(adType))
    private var loadJob: Job? = null
    /**
     * The ad from the last successful load. A new load or destroy releases its adapter and clears
     * it.
     */
    private var loaded: LoadedAd<InterstitialAdapter>? = null
    /**
     * Set by a successful show and cleared only by a new load, so each loaded ad can be shown
     * once.
     */
    private var used = false
    var listener: FullscreenAdListener? = null

    fun load(customProperties: CustomProperties?) {
        val session = XMediatorSdk.session
        val activity = activityReference.get()
        if (session == null || activity == null) {
            listener?.onFailedToLoad(LoadError.SdkNotInitialized, null)
            return
        }
        loadJob?.cancel()
        // The held ad is released before the new load starts, so show returns Loading in the
        // meantime. A fresh FullscreenAdapterOps destroys it the same way as the loader's would,
        // because it holds only the ad type.
        loaded?.let { FullscreenAdapterOps(adType).destroy(it.adapter) }
        loaded = null
        used = false
        loadJob = XMediatorSdk.scope.launch {
            val result = loader.load(session, activity, customProperties) { listener?.onPrebiddingFinished(it) }
            when (result) {
                is Either.Success -> {
                    // Stored before onLoaded, so a show called from the listener finds the ad.
                    loaded = result.value
                    listener?.onLoaded(result.value.loadResult!!)
                }
                is Either.Error -> listener?.onFailedToLoad(result.error.first, result.error.second)
            }
        }
    }

    /**
     * False after a show, when nothing is loaded, or when the adapter says it can no longer show.
     */
    fun isReady(): Boolean = !used && loaded?.adapter?.isReady() == true

    /** Shows the loaded ad, or tells why it cannot: the error is returned, not sent to [listener]. */
    fun show(activity: Activity, adSpace: String?): Either<ShowError, Unit> {
        val ad = loaded
        // The order matters. With no ad, a running job means Loading and no job means
        // NotRequested, so a failed load, whose job has ended, gives NotRequested. AlreadyUsed is
        // tested before readiness, so a shown ad never reports NoLongerAvailable.
        return when {
            ad == null && loadJob?.isActive == true -> error(ShowError.Loading)
            ad == null -> error(ShowError.NotRequested)
            used -> error(ShowError.AlreadyUsed)
            !ad.adapter.isReady() -> error(ShowError.NoLongerAvailable)
            else -> {
                // Marked before the adapter is called, so a second show made during display gets
                // AlreadyUsed.
                used = true
                showAdapter(ad, activity, adSpace)
                success(Unit)
            }
        }
    }

    fun destroy() {
        loadJob?.cancel()
        loaded?.let { FullscreenAdapterOps(adType).destroy(it.adapter) }
        loaded = null
        // Late adapter callbacks reach no one once the listener is cleared.
        listener = null
    }

    private fun showAdapter(ad: LoadedAd<InterstitialAdapter>, activity: Activity, adSpace: String?) {
        // Fullscreen impressions are counted when the ad is shown; the network's own impression
        // callback is ignored.
        val showListener = object : AdapterShowListener {
            override fun onShowed() {
                listener?.onShowed()
                listener?.onImpression(ad.impressionData(placementId, adSpace))
            }
            override fun onClicked() { listener?.onClicked() }
            override fun onDismissed() { listener?.onDismissed() }
            override fun onFailedToShow(error: AdapterShowError) {
                val failed = error as AdapterShowError.ShowFailed
                listener?.onFailedToShow(ShowError.ShowFailed(failed.code, failed.message))
            }
            override fun onNetworkImpression(impressionInfo: AdapterImpressionInfo?) = Unit
        }
        val adapter = ad.adapter
        adapter.showListener = showListener
        // The reward reaches the app only when the listener implements Rewarded.Listener;
        // otherwise it is dropped.
        if (adType == AdType.REWARDED && adapter is RewardedAdapter) {
            adapter.rewardListener = object : RewardListener {
                override fun onEarnReward() { (listener as? Rewarded.Listener)?.onEarnedReward() }
            }
        }
        // The ad-space variant is used only when an ad space is given and the adapter supports it.
        // Otherwise the network is not told the space, though the impression still records it.
        if (adSpace != null && adapter is ShowableFromAdSpace) adapter.onShowed(activity, adSpace) else adapter.onShowed(activity)
    }
}

/** The impression of a loaded ad: its price as eCPM, and who served it. */
internal fun LoadedAd<*>.impressionData(placementId: String, adSpace: String?): ImpressionData {
    // A missing price counts as zero. Revenue is per impression: an eCPM of 2.5 gives 2.5 / 1000 =
    // 0.0025.
    val ecpm = price ?: 0f
    return ImpressionData(
        ecpm = ecpm,
        revenue = ecpm / 1000f,
        networkName = partner.partner.partnerName,
        placementId = placementId,
        waterfallResult = loadResult!!,
        subNetworkName = loadInfo?.network,
        mediation = "XMediator",
        adNetwork = loadInfo?.network ?: partner.partner.partnerName,
        creativeId = loadInfo?.creativeId,
        adSpace = adSpace,
    )
}
