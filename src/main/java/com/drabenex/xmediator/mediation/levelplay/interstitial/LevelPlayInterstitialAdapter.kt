/*
 * Adapts the IronSource interstitial SDK to the mediation core's InterstitialAdapter. Loading sets
 * the price floor, makes the shared LevelPlayInterstitialHandler the SDK's listener, subscribes
 * this adapter's Listener and then starts the SDK load. SDK events come back through the handler
 * to Listener, which turns them into calls on the inherited loadListener and showListener.
 * onDestroy unsubscribes Listener, and the readiness check and both show calls go straight to the
 * SDK.
 */
package com.drabenex.xmediator.mediation.levelplay.interstitial

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.mediation.levelplay.LevelPlayLoadParams
import com.drabenex.xmediator.mediation.levelplay.ecpm
import com.drabenex.xmediator.mediation.levelplay.setPriceFloorForAdType
import com.drabenex.xmediator.mediation.levelplay.toAdapterImpressionInfo
import com.drabenex.xmediator.mediation.levelplay.toAdapterLoadError
import com.drabenex.xmediator.mediation.levelplay.toExtrasMap
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError

internal class LevelPlayInterstitialAdapter(
    private val loadParams: LevelPlayLoadParams,
) :
    InterstitialAdapter(),
    ShowableFromAdSpace {

    /**
     * One instance per adapter, so add and remove pass the same object and the handler finds it
     * under the same hash-code key.
     */
    private val listener = Listener()

    override fun isReady(): Boolean {
        return LevelPlayInterstitialHandler.isReady()
    }

    override fun onDestroy() {
        LevelPlayInterstitialHandler.remove(listener)
    }

    override fun onLoad() {
        // The floor is set before loadInterstitial so it is in place for the request; register and
        // add also come first so that an early onAdReady or onAdLoadFailed is not lost.
        setPriceFloorForAdType(IronSource.AD_UNIT.INTERSTITIAL, loadParams.priceFloor)
        LevelPlayInterstitialHandler.register()
        LevelPlayInterstitialHandler.add(listener)
        IronSource.loadInterstitial()
    }

    override fun onShowed(activity: Activity) {
        IronSource.showInterstitial()
    }
    override fun onShowed(activity: Activity, adSpace: String) {
        IronSource.showInterstitial(adSpace)
    }

    /**
     * The handler sends each event to every subscribed listener, so this one also hears events
     * from loads that other adapter instances started; a null loadListener or showListener drops
     * the event.
     */
    inner class Listener() : LevelPlayInterstitialListenerCallbacks {
        override fun onAdClicked(adInfo: AdInfo?) {
            showListener?.onClicked()
        }

        override fun onAdClosed(adInfo: AdInfo?) {
            showListener?.onDismissed()
        }

        override fun onAdImpression(impressionData: ImpressionData) {
            showListener?.onNetworkImpression(impressionData.toAdapterImpressionInfo())
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            loadListener?.onFailedToLoad(
                error.toAdapterLoadError(),
            )
        }

        /**
         * Opening is not reported; onAdShowSucceeded is what signals onShowed.
         */
        override fun onAdOpened(adInfo: AdInfo?) = Unit

        override fun onAdReady(adInfo: AdInfo?) {
            // ecpm is null when adInfo is null, and that null is passed to toExtrasMap unchanged.
            val ecpm = adInfo?.let { it.ecpm }
            val extras = ecpm.toExtrasMap()
            loadListener?.onLoaded(
                AdapterLoadInfo(
                    network = adInfo?.adNetwork,
                    extras = extras,
                ),
            )
        }

        /**
         * A null error yields ShowFailed with a null code and a null message.
         */
        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    code = error?.errorCode,
                    message = error?.errorMessage,
                ),
            )
        }

        override fun onAdShowSucceeded(adInfo: AdInfo?) {
            showListener?.onShowed()
        }
    }
}
