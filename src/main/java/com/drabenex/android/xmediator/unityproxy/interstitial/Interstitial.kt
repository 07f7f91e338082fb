/*
 * Wraps a mediation SDK interstitial for a Unity-facing caller. Each SDK call is posted to the
 * main-thread executor, and each SDK callback is converted to DTOs and handed to the Unity
 * listener on the background executor. The interstitial property is only assigned inside the task
 * that create posts, so any other method that reaches it before that task has run throws an
 * uninitialized-property error. isReady is the one synchronous call: it makes the caller wait for
 * the SDK's answer, while the other methods return as soon as their task is queued.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.Interstitial as XMediatorInterstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Both executors and the coroutine context can be injected; by default they are the shared main
 * and background executors and Dispatchers.Main.
 */
class Interstitial(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor,
    private val mainContext: CoroutineContext = Dispatchers.Main
) {

    // Forwards the SDK callbacks to the Unity listener on the background executor.
    private inner class BackgroundInterstitialListener(
        private val interstitialListener: UnityInterstitialListener
    ) : XMediatorInterstitial.Listener {
        override fun onClicked() {
            runOnBackgroundThread { interstitialListener.onClicked() }
        }

        override fun onDismissed() {
            runOnBackgroundThread { interstitialListener.onDismissed() }
        }

        /**
         * A failure can arrive without a load result, in which case the listener receives null
         * instead of a LoadResultDto.
         */
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            runOnBackgroundThread {
                interstitialListener.onFailedToLoad(
                    loadError.toErrorDto(), loadResult?.let { LoadResultDto.from(it) }
                )
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread { interstitialListener.onFailedToShow(showError.toDto()) }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread { interstitialListener.onImpression(ImpressionDataDto.from(impressionData)) }
        }

        override fun onLoaded(loadResult: LoadResult) {
            // Extras are passed unconverted, next to the DTO built from the same result.
            runOnBackgroundThread { interstitialListener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras) }
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            // Each prebid result is converted in list order, and the array is built from that
            // list, so an empty result list gives an empty array.
            runOnBackgroundThread { interstitialListener.onPrebiddingFinished(result.results.map { it.toPrebidResultDto() }.toTypedArray()) }
        }

        override fun onShowed() {
            runOnBackgroundThread { interstitialListener.onShowed() }
        }
    }

    /**
     * Never assigned in the constructor; this is set only when create's posted task runs.
     */
    lateinit var interstitial: XMediatorInterstitial

    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute { block() }
    }

    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute { block() }
    }

    // Blocks the caller until the block has run on the main context.
    private fun runBlockingMainThread(block: () -> Boolean): Boolean {
        // The block's Boolean becomes the return value, so the caller gets the SDK's current
        // answer rather than a queued one.
        return runBlocking(mainContext) { block() }
    }

    fun create(
        activity: Activity,
        placementId: String,
        test: Boolean,
        verbose: Boolean,
        interstitialListener: UnityInterstitialListener
    ) {
        runOnUiThread {
            // The listener is attached right after creation, so callbacks from every later load or
            // show go through the background wrapper.
            interstitial = XMediatorInterstitial.create(activity, placementId, test, verbose)
            interstitial.setListener(BackgroundInterstitialListener(interstitialListener))
        }
    }

    fun destroy() {
        runOnUiThread { interstitial.destroy() }
    }

    fun isReady(): Boolean =
        runBlockingMainThread { interstitial.isReady() }

    fun load(customProperties: CustomPropertiesDto?) {
        runOnUiThread {
            // A null DTO falls back to the SDK's no-argument load; otherwise the DTO is converted
            // to the SDK's custom properties first.
            customProperties
                ?.let { interstitial.load(customProperties.toCustomProperties()) }
                ?: interstitial.load()
        }
    }

    fun show(activity: Activity) {
        runOnUiThread {
            interstitial.show(activity)
        }
    }

    /**
     * Same as the other show, but also passes the ad space name to the SDK.
     */
    fun show(activity: Activity, adSpace: String) {
        runOnUiThread {
            interstitial.show(activity, adSpace)
        }
    }
}
