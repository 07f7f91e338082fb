/*
 * Provides a test mediation network whose adapters finish synchronously. The network stores the
 * params of its last initialize in initParams for tests to read, and always reports itself as not
 * initialized. Every adapter delegates to the companion helpers. load decides fill from the "adId"
 * param and notifies the adapter's listener. show emits the fixed callback sequence and runs an
 * adapter-specific step before the dismissal. The interstitial and rewarded adapters keep a ready
 * flag that a show clears.
 */
package com.drabenex.xmediator.test

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import java.lang.ref.WeakReference

/**
 * A network for tests, named in the backend JSON by its class name. Its adapters answer at once,
 * on the main looper the core calls them on: a load fills unless the params' "adId" starts with
 * "nofill"; a show reports showed, the network impression, the reward (rewarded), then dismissed.
 */
class TestNetwork : MediationNetwork {
    override suspend fun initialize(params: Map<String, Any?>, applicationContext: Context, activity: WeakReference<Activity>) =
        success(Unit).also { initParams = params }

    /**
     * Always false, whatever params are passed.
     */
    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context) = success(false)

    /**
     * The banner adapter ignores bannerSize. Its view is a bare FrameLayout.
     */
    override suspend fun createBannerAdapter(
        bannerSize: BannerSize, params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, BannerAdapter> = success(Banner(params, application))

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, InterstitialAdapter> = success(Interstitial(params))

    override suspend fun createRewardedAdapter(
        params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>,
    ): Either<AdapterLoadError, RewardedAdapter> = success(Rewarded(params))

    /**
     * ready mirrors the last load's result. It is cleared during a show, before onDismissed, so
     * isReady is already false when the dismissal is reported.
     */
    private class Interstitial(private val params: Map<String, Any?>) : InterstitialAdapter() {
        private var ready = false
        override fun isReady() = ready
        override fun onLoad() { ready = load(params, loadListener) }
        override fun onShowed(activity: Activity) = show(showListener) { ready = false }
        override fun onDestroy() = Unit
    }

    private class Rewarded(private val params: Map<String, Any?>) : RewardedAdapter() {
        private var ready = false
        override fun isReady() = ready
        override fun onLoad() { ready = load(params, loadListener) }
        /**
         * The reward is reported after the network impression and before onDismissed, giving the
         * order showed, network impression, reward, dismissed.
         */
        override fun onShowed(activity: Activity) = show(showListener) { ready = false; rewardListener?.onEarnReward() }
        override fun onDestroy() = Unit
    }

    private class Banner(private val params: Map<String, Any?>, context: Context) : BannerAdapter {
        /**
         * A new FrameLayout built on the given context. The adapter adds nothing to it.
         */
        override var view: View? = FrameLayout(context)
        override var networkImpressionAware = false
        override var loadListener: LoadableListener? = null
        override var showListener: AdapterShowListener? = null
        /**
         * The Boolean result is dropped, since the banner keeps no ready state.
         */
        override fun load() { load(params, loadListener) }
        override fun destroy() = Unit
    }

    companion object {
        /** The params of the last start. */
        @Volatile
        var initParams: Map<String, Any?>? = null

        private fun load(params: Map<String, Any?>, listener: LoadableListener?): Boolean {
            // The value goes through a string template, so a missing "adId" becomes "null" and
            // fills. Only text starting with "nofill" fails: for example, "nofill-1" fails and
            // "ban-1" fills.
            val fills = !"${params["adId"]}".startsWith("nofill")
            // The listener is called synchronously inside load, so it hears the outcome before
            // load returns.
            if (fills) listener?.onLoaded() else listener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = "nofill"))
            return fills
        }

        /**
         * The callbacks fire in a fixed order. shown runs after onNetworkImpression and before
         * onDismissed, and it still runs when the listener is null.
         */
        private fun show(listener: AdapterShowListener?, shown: () -> Unit) {
            listener?.onShowed()
            listener?.onNetworkImpression()
            shown()
            listener?.onDismissed()
        }
    }
}
