/*
 * Wraps an ApiRewarded so it can be driven from any thread. create, destroy, load and show post
 * their work to the main-thread executor and return at once, while isReady blocks the caller until
 * the main context returns the SDK's answer. SDK listener events are converted to DTOs and
 * re-posted to the background executor before reaching the UnityRewardedListener. create must be
 * called before anything else, since every other call reads the lateinit rewarded field.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.drabenex.xmediator.core.api.Rewarded as ApiRewarded

/**
 * The defaults use the shared executors and Dispatchers.Main. Passing others changes which threads
 * run the SDK calls and the callbacks.
 */
class Rewarded(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor,
    private val mainContext: CoroutineContext = Dispatchers.Main,
) {

    /**
     * Assigned only inside the task that create posts. Any block that runs before that task throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rewarded: ApiRewarded

    // Runs the block on the main context and blocks the caller until it returns
    @Throws(InterruptedException::class)
    private fun runBlockingMainThread(block: () -> Boolean): Boolean {
        return runBlocking(mainContext) {
            block()
        }
    }

    private fun runOnBackgroundThread(block: () -> Unit) {
        // Listener callbacks are handed off here, so the caller's listener never runs inside the
        // SDK's own callback.
        backgroundThreadExecutor.execute {
            block()
        }
    }

    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute {
            block()
        }
    }

    fun create(
        activity: Activity,
        placementId: String,
        test: Boolean,
        verbose: Boolean,
        rewardedListener: UnityRewardedListener
    ) {
        // create returns before the SDK object exists. The assignment and the listener
        // registration happen in one main-thread task, so the listener is in place before any
        // later-queued load runs.
        runOnUiThread {
            rewarded = ApiRewarded.create(activity, placementId, test, verbose)
            rewarded.setListener(BackgroundRewardedListener(rewardedListener))
        }
    }

    fun destroy() {
        runOnUiThread {
            rewarded.destroy()
        }
    }

    @Throws(InterruptedException::class)
    fun isReady(): Boolean {
        // Unlike the other calls, this one waits for a result. InterruptedException from the
        // blocked caller propagates out.
        return runBlockingMainThread {
            rewarded.isReady()
        }
    }

    fun load(customProperties: CustomPropertiesDto?) {
        runOnUiThread {
            // A null argument selects the SDK's no-argument load. Otherwise the DTO is converted
            // to the SDK's custom properties first.
            if (customProperties != null) {
                rewarded.load(customProperties.toCustomProperties())
            } else {
                rewarded.load()
            }
        }
    }

    fun show(activity: Activity) {
        runOnUiThread {
            rewarded.show(activity)
        }
    }

    fun show(
        activity: Activity,
        adSpace: String
    ) {
        runOnUiThread {
            rewarded.show(activity, adSpace)
        }
    }

    /**
     * This is an inner class so it can use the outer runOnBackgroundThread, and through it the
     * injected background executor.
     */
    private inner class BackgroundRewardedListener(private val rewardedListener: UnityRewardedListener): ApiRewarded.Listener {

        override fun onClicked() {
            runOnBackgroundThread {
                rewardedListener.onClicked()
            }
        }

        override fun onDismissed() {
            runOnBackgroundThread {
                rewardedListener.onDismissed()
            }
        }

        override fun onEarnedReward() {
            runOnBackgroundThread {
                rewardedListener.onEarnedReward()
            }
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            runOnBackgroundThread {
                // loadResult may be null. The DTO is built only when it is present, so the
                // listener otherwise receives null.
                rewardedListener.onFailedToLoad(loadError.toErrorDto(), loadResult?.let { LoadResultDto.from(it) })
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread {
                rewardedListener.onFailedToShow(showError.toDto())
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread {
                rewardedListener.onImpression(ImpressionDataDto.from(impressionData))
            }
        }

        override fun onLoaded(loadResult: LoadResult) {
            runOnBackgroundThread {
                // extras are passed straight from the LoadResult, alongside the converted DTO.
                rewardedListener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras)
            }
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            runOnBackgroundThread {
                // Each prebid result is converted in order and packed into an array. An empty
                // results list gives an empty array.
                rewardedListener.onPrebiddingFinished(
                    result.results.map { it.toPrebidResultDto() }
                        .toTypedArray()
                )
            }
        }

        override fun onShowed() {
            runOnBackgroundThread {
                rewardedListener.onShowed()
            }
        }

    }

}
