/*
 * Runs banner loads through the shared waterfall loader and puts each filled ad on screen.
 * BannerAdapterOps fits a network's banner adapter to the loader's create, load and destroy steps.
 * BannerAd launches each load on the SDK scope and cancels any earlier one. On success it swaps
 * the new adapter's view into the container and destroys the adapter it replaces. The old banner
 * stays visible until a new one fills, and adapter callbacks reach the placement's listener while
 * it is set.
 */
package com.drabenex.xmediator.core.domain.banner

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.impressionData
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.waterfall.AdapterOps
import com.drabenex.xmediator.core.domain.waterfall.LoadedAd
import com.drabenex.xmediator.core.domain.waterfall.PlacementLoader
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.wrapCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

private class BannerAdapterOps(private val size: BannerSize) : AdapterOps<BannerAdapter> {
    override suspend fun create(
        network: MediationNetwork,
        params: Map<String, Any?>,
        application: Application,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = network.createBannerAdapter(size, params, application, activity)

    /**
     * The listener is set before load is called, so even an immediate callback is caught. Either
     * callback resumes the suspended load with success or with the adapter's error.
     */
    override suspend fun load(adapter: BannerAdapter): Either<AdapterLoadError, AdapterLoadInfo?> =
        wrapCallback(Dispatchers.Main) { continuation ->
            adapter.loadListener = object : LoadableListener {
                override fun onLoaded(loadAdapterInfo: AdapterLoadInfo?) = continuation.resume(success(loadAdapterInfo))
                override fun onFailedToLoad(error: AdapterLoadError) = continuation.resume(error(error))
            }
            adapter.load()
        }

    override fun destroy(adapter: BannerAdapter) = adapter.destroy()
}

/**
 * One banner placement: each load runs the waterfall for [size] and, when an ad fills, reports it
 * loaded and swaps its view into [container] in place of the previous one. The impression is
 * counted when the view goes in, or, for a network that counts its own, when the network reports it.
 */
internal class BannerAd(
    activity: Activity,
    private val placementId: String,
    size: BannerSize,
    val container: FrameLayout,
) {
    /**
     * Held weakly so the placement does not keep the activity alive. Once the activity is
     * collected, loads fail as SdkNotInitialized.
     */
    private val activityReference = WeakReference(activity)
    private val ops = BannerAdapterOps(size)
    private val loader = PlacementLoader(placementId, AdType.BANNER, size, ops)
    /**
     * The running load, cancelled by the next load or by destroy, so only the latest result
     * reaches show.
     */
    private var loadJob: Job? = null
    /**
     * The banner now in the container. It owns the adapter until it is replaced or destroyed.
     */
    private var shown: LoadedAd<BannerAdapter>? = null
    var listener: Banner.Listener? = null
    var adSpace: String? = null

    fun load(customProperties: CustomProperties?) {
        val session = XMediatorSdk.session
        val activity = activityReference.get()
        // A missing session and a collected activity are reported the same way, at once, without
        // starting a load.
        if (session == null || activity == null) {
            listener?.onFailedToLoad(LoadError.SdkNotInitialized, null)
            return
        }
        loadJob?.cancel()
        loadJob = XMediatorSdk.scope.launch {
            // The loader's error is a pair: the LoadError and a second value, both handed
            // unchanged to onFailedToLoad.
            when (val result = loader.load(session, activity, customProperties) { listener?.onPrebiddingFinished(it) }) {
                is Either.Success -> show(result.value)
                is Either.Error -> listener?.onFailedToLoad(result.error.first, result.error.second)
            }
        }
    }

    private fun show(ad: LoadedAd<BannerAdapter>) {
        // The previous banner's adapter is destroyed only once a replacement has filled, so a
        // failed reload leaves the old one showing.
        shown?.let { ops.destroy(it.adapter) }
        shown = ad
        val loadResult = ad.loadResult!!
        ad.adapter.showListener = object : AdapterShowListener {
            override fun onShowed() { listener?.onShowed() }
            override fun onClicked() { listener?.onClicked() }
            override fun onDismissed() { listener?.onDismissed() }
            override fun onFailedToShow(error: AdapterShowError) {
                val failed = error as AdapterShowError.ShowFailed
                listener?.onFailedToShow(ShowError.ShowFailed(failed.code, failed.message))
            }
            override fun onNetworkImpression(impressionInfo: AdapterImpressionInfo?) {
                listener?.onNetworkImpression(loadResult)
                // For a network-aware adapter the impression is counted here. For other adapters
                // only onNetworkImpression is forwarded, because their impression was counted when
                // the view went in.
                if (ad.adapter.networkImpressionAware) listener?.onImpression(ad.impressionData(placementId, adSpace))
            }
        }
        // onLoaded fires before the view is swapped in, so the listener sees the load before the
        // impression.
        listener?.onLoaded(loadResult)
        container.removeAllViews()
        // A null view leaves the container empty, yet an adapter that is not network-aware still
        // has its impression reported below.
        ad.adapter.view?.let { container.addView(it) }
        if (!ad.adapter.networkImpressionAware) listener?.onImpression(ad.impressionData(placementId, adSpace))
    }

    /**
     * Clearing the listener means any late callback from the adapter reaches no one.
     */
    fun destroy() {
        loadJob?.cancel()
        shown?.let { ops.destroy(it.adapter) }
        shown = null
        container.removeAllViews()
        listener = null
    }
}
