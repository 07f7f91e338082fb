/*
 * Forwards Unity calls for rewarded ads to XMediatorAds.Rewarded and runs every call on the
 * Android main thread. Listener, show and load calls are posted to the main-thread executor and
 * return at once. The isReady calls block the caller until the main dispatcher returns the answer.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity

import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.XMediatorAds

import java.util.concurrent.Executor

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * XMediator Proxy object for Unity Rewarded Ads.
 */
@Suppress("unused") // API for Unity
object RewardedAdsProxy {

    private var mainThreadExecutor: Executor = MainThreadExecutor
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor
    private val mainContext: CoroutineContext = Dispatchers.Main

    @JvmStatic
    fun addListener(listener: UnityRewardedAdsListener) = runAsyncOnMainThread {
        XMediatorAds.Rewarded.addListener(
            RewardedAdsBackgroundListener(listener, backgroundThreadExecutor)
        )
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun isReady(): Boolean = runBlockingMainThread { XMediatorAds.Rewarded.isReady() }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun isReady(placementId: String): Boolean = runBlockingMainThread { XMediatorAds.Rewarded.isReady(placementId) }

    @JvmStatic
    fun show(activity: Activity) = runAsyncOnMainThread { XMediatorAds.Rewarded.show(activity) }

    @JvmStatic
    fun show(placementId: String, activity: Activity) =
        runAsyncOnMainThread { XMediatorAds.Rewarded.show(placementId, activity) }

    @JvmStatic
    fun showFromAdSpace(activity: Activity, adSpace: String) =
        runAsyncOnMainThread { XMediatorAds.Rewarded.show(activity, adSpace) }

    @JvmStatic
    fun showFromAdSpace(placementId: String, activity: Activity, adSpace: String) =
        runAsyncOnMainThread { XMediatorAds.Rewarded.show(placementId, activity, adSpace) }

    @JvmStatic
    fun load(placementId: String) = runAsyncOnMainThread { XMediatorAds.Rewarded.load(placementId) }

    // region Private methods

    private fun runAsyncOnMainThread(block: () -> Unit) {
        // The block runs later, and neither its result nor any exception reaches the caller.
        mainThreadExecutor.execute {
            block()
        }
    }

    @Throws(InterruptedException::class)
    private fun runBlockingMainThread(block: () -> Boolean) =
        runBlocking(mainContext) { block() }

    // endregion
}
