/*
 * Fans out the IronSource SDK's global interstitial callbacks to any number of adapter listeners.
 * register() makes this singleton the SDK's interstitial listener, add and remove manage a
 * concurrent map of weakly held subscribers, and each callback logs the event and then forwards it
 * to every subscriber still alive. After a close or a show failure it can start a new load when
 * the reload toggle is on.
 */
package com.drabenex.xmediator.mediation.levelplay.interstitial

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.LevelPlayToggles
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object LevelPlayInterstitialHandler : LevelPlayInterstitialListener {

    /**
     * Keys are the listener's hash code as a string, so adding the same listener twice keeps one
     * entry. A collected listener's entry stays until remove is called, and get() then returns
     * null so delivery skips it.
     */
    private val listeners =
        ConcurrentHashMap<String, WeakReference<LevelPlayInterstitialListenerCallbacks>>()

    private fun LevelPlayInterstitialListenerCallbacks.id() = hashCode().toString()
    /**
     * Runs only after subscribers have been told of the close or the failure, so they see that
     * event before the next load begins.
     */
    private fun reloadIfNeeded() {
        if (LevelPlayToggles.reloadFullscreenEnabled) {
            XMediatorLogger.debug(category = Category.levelPlay) { "Reloading fullscreen" }
            IronSource.loadInterstitial()
        }
    }

    fun add(listener: LevelPlayInterstitialListenerCallbacks) {
        listeners[listener.id()] = WeakReference(listener)
    }

    fun isReady(): Boolean {
        return IronSource.isInterstitialReady()
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        XMediatorLogger.debug(category = Category.levelPlay) { "Interstitial onAdClicked: $adInfo" }
        // ConcurrentHashMap iteration is weakly consistent, so a subscriber added or removed
        // during delivery causes no exception; it may or may not receive this event.
        listeners.forEach { it.value.get()?.onAdClicked(adInfo) }
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        XMediatorLogger.debug(category = Category.levelPlay) { "Interstitial onAdClosed: $adInfo" }
        listeners.forEach { it.value.get()?.onAdClosed(adInfo) }
        reloadIfNeeded()
    }

    /**
     * This is not an override, so register() alone does not route impressions here; once called,
     * it forwards them like the other callbacks.
     */
    fun onAdImpression(impressionData: ImpressionData) {
        XMediatorLogger.info(category = Category.levelPlay) { "Interstitial onAdImpression: impressionData=$impressionData" }
        listeners.forEach { it.value.get()?.onAdImpression(impressionData) }
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        XMediatorLogger.info(category = Category.levelPlay) { "Interstitial onAdLoadFailed: $error" }
        listeners.forEach { it.value.get()?.onAdLoadFailed(error) }
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        XMediatorLogger.debug(category = Category.levelPlay) { "Interstitial onAdOpened: $adInfo" }
        listeners.forEach { it.value.get()?.onAdOpened(adInfo) }
    }

    override fun onAdReady(adInfo: AdInfo?) {
        XMediatorLogger.info(category = Category.levelPlay) { "Interstitial onAdReady: $adInfo" }
        listeners.forEach { it.value.get()?.onAdReady(adInfo) }
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        XMediatorLogger.warning(category = Category.levelPlay) { "Interstitial onAdShowFailed: adInfo: $adInfo - error: $error" }
        listeners.forEach { it.value.get()?.onAdShowFailed(error, adInfo) }
        reloadIfNeeded()
    }

    override fun onAdShowSucceeded(adInfo: AdInfo?) {
        XMediatorLogger.debug(category = Category.levelPlay) { "Interstitial onAdShowSucceeded: $adInfo" }
        listeners.forEach { it.value.get()?.onAdShowSucceeded(adInfo) }
    }

    /**
     * Adapters call this on every load, and it must come before loadInterstitial so that load's
     * callbacks reach this object.
     */
    fun register() {
        IronSource.setLevelPlayInterstitialListener(this)
    }

    fun remove(listener: LevelPlayInterstitialListenerCallbacks) {
        listeners.remove(listener.id())
    }
}
