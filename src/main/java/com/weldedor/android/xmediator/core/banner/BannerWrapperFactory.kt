/*
 * Builds banners for placements and wires each SDK banner's callbacks to the shared banner
 * notifier, tagging them with the placement id.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * Creates a placement's banner on the activity the SDK was started with, its events sent to the
 * notifier's listeners with the placement id.
 */
class BannerWrapperFactory internal constructor(private val notifier: BannerEventNotifier) {

    fun create(placementId: String, size: Banner.Size): BannerWrapper {
        // Throws IllegalStateException when there is no session or its activity has been
        // collected. So create must run after the SDK starts and while that activity is alive.
        val activity = checkNotNull(XMediatorSdk.session?.activity?.get()) { "The SDK is not started" }
        val banner = Banner.create(activity, placementId, size, false, false)
        // Only load, impression and click events reach host listeners; every other callback,
        // including failures and dismissal, is dropped here.
        banner.setListener(object : Banner.Listener {
            override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
            override fun onLoaded(loadResult: LoadResult) = notifier.notify { it.onLoaded(placementId, loadResult) }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) = Unit
            override fun onShowed() = Unit
            override fun onFailedToShow(showError: ShowError) = Unit
            override fun onImpression(impressionData: ImpressionData) =
                notifier.notify { it.onImpression(placementId, impressionData) }
            override fun onNetworkImpression(loadResult: LoadResult) = Unit
            override fun onClicked() = notifier.notify { it.onClicked(placementId) }
            override fun onDismissed() = Unit
        })
        // BannerWrapper has no listener setter, so the listener set above stays the banner's only
        // one.
        return BannerWrapper(banner)
    }
}
