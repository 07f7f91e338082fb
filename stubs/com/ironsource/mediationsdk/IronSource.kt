// Stand-in for the ironSource / LevelPlay SDK (com.ironsource.mediationsdk): the members the adapters call.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.UUID

object IronSource {
    enum class AD_UNIT { BANNER, INTERSTITIAL, REWARDED_VIDEO }

    fun interface InitializationListener {
        fun onInitializationComplete()
    }

    /** The activity fullscreen ads are shown over: the one given at init or at the last load. */
    private var activity = WeakReference<Activity>(null)
    private val impressionListeners = mutableListOf<ImpressionDataListener>()
    private var interstitialListener: LevelPlayInterstitialListener? = null
    private var interstitialReady = false
    private var demandOnlyInterstitialListener: ISDemandOnlyInterstitialListener? = null
    private var demandOnlyRewardedListener: ISDemandOnlyRewardedVideoListener? = null

    fun init(activity: Activity, appKey: String, listener: InitializationListener) {
        this.activity = WeakReference(activity)
        postMain { listener.onInitializationComplete() }
    }

    fun setMediationType(mediationType: String) = Unit

    /**
     * Does nothing in this stub, while the real ironSource SDK opens its test suite screen.
     */
    fun launchTestSuite(context: Context) = Unit

    /**
     * Ignored here, so no floor ever reaches a load, while the real SDK applies it to that ad
     * unit's waterfall.
     */
    fun setWaterfallConfiguration(configuration: WaterfallConfiguration, adUnit: AD_UNIT) = Unit

    fun setNetworkData(networkKey: String, data: JSONObject) = Unit

    fun addImpressionDataListener(listener: ImpressionDataListener) {
        impressionListeners += listener
    }

    internal fun notifyImpression(adUnit: String, auctionId: String = UUID.randomUUID().toString()) {
        val data = ImpressionData(0.0, null, adUnit, auctionId)
        impressionListeners.forEach { it.onImpressionSuccess(data) }
    }

    fun setLevelPlayInterstitialListener(listener: LevelPlayInterstitialListener) {
        interstitialListener = listener
    }

    fun loadInterstitial() = postMain {
        // Every load fills in this stub, with no network and revenue 0.0, while the real SDK can
        // answer with onAdLoadFailed.
        interstitialReady = true
        interstitialListener?.onAdReady(AdInfo(0.0, null))
    }

    fun isInterstitialReady(): Boolean = interstitialReady

    fun showInterstitial() = showInterstitial("")

    fun showInterstitial(placementName: String) {
        val activity = activity.get() ?: return
        interstitialReady = false
        val info = AdInfo(0.0, null)
        showDialog(activity,
            onShown = {
                interstitialListener?.onAdOpened(info)
                interstitialListener?.onAdShowSucceeded(info)
                notifyImpression("interstitial")
            },
            onClick = { interstitialListener?.onAdClicked(info) },
            onDismiss = { interstitialListener?.onAdClosed(info) })
    }

    fun createBanner(activity: Activity, size: ISBannerSize): IronSourceBannerLayout = IronSourceBannerLayout(activity)

    fun loadBanner(banner: IronSourceBannerLayout) = postMain {
        banner.listener?.onAdLoaded(banner.adInfo)
        banner.impression.onLoaded()
    }

    fun setISDemandOnlyInterstitialListener(listener: ISDemandOnlyInterstitialListener) {
        demandOnlyInterstitialListener = listener
    }

    fun setISDemandOnlyRewardedVideoListener(listener: ISDemandOnlyRewardedVideoListener) {
        demandOnlyRewardedListener = listener
    }

    fun loadISDemandOnlyInterstitial(activity: Activity, instanceId: String, adm: String?) {
        this.activity = WeakReference(activity)
        postMain {
            val listener = demandOnlyInterstitialListener ?: return@postMain
            // Fill depends only on the instance id here, and adm is ignored, while the real SDK
            // loads the ad from its network or from the given markup.
            if (isNoFill(instanceId)) listener.onInterstitialAdLoadFailed(instanceId, IronSourceError(509, "No fill"))
            else listener.onInterstitialAdReady(instanceId)
        }
    }

    fun showISDemandOnlyInterstitial(instanceId: String) {
        val listener = demandOnlyInterstitialListener ?: return
        val activity = activity.get() ?: return
        showDialog(activity,
            onShown = { listener.onInterstitialAdOpened(instanceId) },
            onClick = { listener.onInterstitialAdClicked(instanceId) },
            onDismiss = { listener.onInterstitialAdClosed(instanceId) })
    }

    fun loadISDemandOnlyRewardedVideo(activity: Activity, instanceId: String, adm: String?) {
        this.activity = WeakReference(activity)
        postMain {
            val listener = demandOnlyRewardedListener ?: return@postMain
            if (isNoFill(instanceId)) listener.onRewardedVideoAdLoadFailed(instanceId, IronSourceError(509, "No fill"))
            else listener.onRewardedVideoAdLoadSuccess(instanceId)
        }
    }

    fun showISDemandOnlyRewardedVideo(instanceId: String) {
        val listener = demandOnlyRewardedListener ?: return
        val activity = activity.get() ?: return
        // Each dismissal rewards before closing in this stub, even at once, while the real SDK
        // rewards only a watched video.
        showDialog(activity,
            onShown = { listener.onRewardedVideoAdOpened(instanceId) },
            onClick = { listener.onRewardedVideoAdClicked(instanceId) },
            onDismiss = {
                listener.onRewardedVideoAdRewarded(instanceId)
                listener.onRewardedVideoAdClosed(instanceId)
            })
    }
}

class WaterfallConfiguration private constructor(val floor: Double?) {
    class Builder {
        private var floor: Double? = null
        fun setFloor(floor: Double) = apply { this.floor = floor }
        fun build() = WaterfallConfiguration(floor)
    }

    companion object {
        fun builder() = Builder()
        fun empty() = WaterfallConfiguration(null)
    }
}

class ISBannerSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = ISBannerSize(320, 50)
        val RECTANGLE = ISBannerSize(300, 250)
    }
}

/**
 * The banner view: reports its impression once for each load, the first time it is on screen, and a click when
 * clicked.
 */
class IronSourceBannerLayout(activity: Activity) : FrameLayout(activity) {
    internal var listener: LevelPlayBannerListener? = null
    internal val adInfo = AdInfo(0.0, null)
    internal val impression = BannerImpression(this) { IronSource.notifyImpression("banner") }

    init {
        setOnClickListener { listener?.onAdClicked(adInfo) }
    }

    fun setLevelPlayBannerListener(listener: LevelPlayBannerListener) {
        this.listener = listener
    }

    fun setPlacementName(placementName: String) = Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impression.onScreenChanged()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        impression.onScreenChanged()
    }
}
