/*
 * Connects a Vungle interstitial ad to the mediator's InterstitialAdapter contract. onLoad creates
 * a new InterstitialAd using the context chosen by provideContext, attaches one shared listener
 * and starts loading with the ad markup. Vungle callbacks then pass through that listener to
 * loadListener or showListener, each of which may be null. isReady and onShowed act only on the ad
 * made by the latest onLoad, so they do nothing before a load. onDestroy detaches the listener and
 * drops the ad.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

class VungleInterstitialAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val application: Application,
    private val loadParams: VungleLoadParams
) : InterstitialAdapter() {

    private var interstitialAd: InterstitialAd? = null

    /**
     * One listener object serves every ad this adapter creates. Each event goes to whichever
     * loadListener or showListener is set when the callback arrives, and the event is dropped if
     * that listener is null.
     */
    private val interstitialListener = object : InterstitialAdListener {
        override fun onAdClicked(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial.OnClicked for: ${baseAd.placementId}" }
            showListener?.onClicked()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial.OnDismissed for: ${baseAd.placementId}" }
            showListener?.onDismissed()
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.info(Category.vungle) {
                "Interstitial.LoadOnError: Code ${adError.code}, ${adError.loggableReason?.name} " + "- ${adError.errorMessage}"
            }
            // The load error carries the code, the reason name and the message. The reason name is
            // null when loggableReason is absent.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adError.code,
                    adError.loggableReason?.name,
                    adError.errorMessage
                )
            )
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            XMediatorLogger.error(Category.vungle) {
                "Interstitial.ShowOnError: Code ${adError.code}, ${adError.loggableReason?.name} " + "- ${adError.errorMessage}"
            }
            // Unlike the load error, the show error passes only the code and reason name, not the
            // message.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    adError.code, adError.loggableReason?.name
                )
            )
        }

        override fun onAdImpression(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Interstitial.OnNetworkImpression for: ${baseAd.placementId}" }
            showListener?.onNetworkImpression()
        }

        // Leaving the application is only logged; no listener is notified.
        override fun onAdLeftApplication(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial.OnLeftApplication for: ${baseAd.placementId}" }
        }

        override fun onAdLoaded(baseAd: BaseAd) {
            XMediatorLogger.info(Category.vungle) { "Interstitial.Loaded for: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}" }
            loadListener?.onLoaded(AdapterLoadInfo(baseAd.creativeId))
        }

        override fun onAdStart(baseAd: BaseAd) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial.OnShowed for: ${baseAd.placementId}" }
            showListener?.onShowed()
        }
    }

    /**
     * Returns the Application when the flag is set. Otherwise it returns the Activity while the
     * weak reference still holds it, and falls back to the Application once the Activity is gone.
     */
    private fun provideContext(): Context {
        return if (loadParams.useApplicationContextForFullscreen) {
            XMediatorLogger.debug(Category.vungle) { "Interstitial using application context" }
            application
        } else {
            activityWeakReference.get() ?: application
        }
    }

    override fun isReady(): Boolean {
        // False before any load and after onDestroy, because null is never equal to true.
        return interstitialAd?.canPlayAd() == true
    }

    override fun onDestroy() {
        // The listener is cleared before the reference is dropped, so callbacks from the released
        // ad are no longer routed to the adapter's listeners.
        interstitialAd?.adListener = null
        interstitialAd = null
    }

    override fun onLoad() {
        val newInterstitialAd = InterstitialAd(provideContext(), loadParams.placementId)
        newInterstitialAd.adListener = interstitialListener
        newInterstitialAd.load(loadParams.adMarkup)
        interstitialAd = newInterstitialAd
    }

    override fun onShowed(activity: Activity) {
        // Does nothing when no ad exists; the activity parameter is not used here.
        interstitialAd?.play()
    }
}
