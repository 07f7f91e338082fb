/*
 * Builds each placement API by hand, pairing it with a fresh event notifier and with a factory
 * that turns SDK ad callbacks into placement-tagged notifier calls. The fullscreen APIs share
 * FullscreenAds, configured with four things: how to find the session activity, create the SDK ad,
 * reach its FullscreenAd and build its listener. Each provide call returns a new, independent
 * instance with its own listener set.
 */
package com.weldedor.android.xmediator.core.di

import com.drabenex.xmediator.core.api.FullscreenAdListener
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.FullscreenListener
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

/** Builds the placement APIs that XMediatorAds hands out, and applies the start's flags. */
object DIComponent {

    fun startWith(test: Boolean, verbose: Boolean) {
        XMediatorLogger.configure(verbose)
    }

    /**
     * BannerAds and the factory get the same notifier, so listeners added through BannerAds hear
     * the banners the factory creates. Separate notifiers would leave those listeners silent.
     */
    fun provideBannerAds(): BannerAds = BannerEventNotifier().let { BannerAds(it, BannerWrapperFactory(it)) }

    fun provideCMPProviderService(): CMPProviderService = CMPProviderService()

    /**
     * The activity lambda is invoked only when a placement is first loaded, so this can be built
     * before the SDK starts.
     */
    fun provideInterstitialAds(): InterstitialAds {
        val notifier = FullscreenEventNotifier<InterstitialAds.Listener>()
        return InterstitialAds(
            notifier,
            FullscreenAds(
                { XMediatorSdk.session?.activity?.get() },
                { activity, placementId -> Interstitial.create(activity, placementId, false, false) },
                Interstitial::ad,
            ) { placementId -> object : Interstitial.Listener, FullscreenAdListener by notifier.forward(placementId) {} },
        )
    }

    fun provideRewardedAds(): RewardedAds {
        val notifier = FullscreenEventNotifier<RewardedAds.Listener>()
        return RewardedAds(
            notifier,
            FullscreenAds(
                { XMediatorSdk.session?.activity?.get() },
                { activity, placementId -> Rewarded.create(activity, placementId, false, false) },
                Rewarded::ad,
            ) { placementId ->
                object : Rewarded.Listener, FullscreenAdListener by notifier.forward(placementId) {
                    // Rewarded adds the one callback that forward lacks: the reward reaches every
                    // rewarded listener with its placement id.
                    override fun onEarnedReward() = notifier.notify { it.onEarnedReward(placementId) }
                }
            },
        )
    }

    /** Sends one placement's ad events to every listener of the notifier, with the placement id. */
    private fun <L : FullscreenListener> FullscreenEventNotifier<L>.forward(placementId: String) =
        object : FullscreenAdListener {
            // Prebidding results are dropped, since host listeners have no callback for them.
            override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
            override fun onLoaded(loadResult: LoadResult) = notify { it.onLoaded(placementId, loadResult) }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) =
                notify { it.onFailedToLoad(placementId, loadError, loadResult) }
            override fun onShowed() = notify { it.onShowed(placementId) }
            // Routed through the notifier's own helper, which notifies every listener the same
            // way.
            override fun onFailedToShow(showError: ShowError) = onFailedToShow(placementId, showError)
            override fun onImpression(impressionData: ImpressionData) =
                notify { it.onImpression(placementId, impressionData) }
            override fun onClicked() = notify { it.onClicked(placementId) }
            override fun onDismissed() = notify { it.onDismissed(placementId) }
        }
}
