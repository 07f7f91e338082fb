/*
 * Adapts rewarded placement events for a Unity listener by queuing each callback on an executor.
 * The domain objects are converted to DTOs inside the queued task, so the conversion also runs on
 * the executor's thread rather than the caller's.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.RewardedAds
import java.util.concurrent.Executor

/** Hands each rewarded event to the Unity listener on [executor], as DTOs. */
class RewardedAdsBackgroundListener(
    private val listener: UnityRewardedAdsListener,
    private val executor: Executor,
) : RewardedAds.Listener {
    /**
     * Every callback returns as soon as its task is queued. The order in which the Unity side sees
     * events follows the executor's own task ordering.
     */
    override fun onLoaded(placementId: String, loadResult: LoadResult) =
        executor.execute { listener.onLoaded(placementId, LoadResultDto.from(loadResult)) }

    /**
     * A null load result stays null rather than becoming a DTO.
     */
    override fun onFailedToLoad(placementId: String, loadError: LoadError, loadResult: LoadResult?) =
        executor.execute { listener.onFailedToLoad(placementId, loadError.toErrorDto(), loadResult?.let { LoadResultDto.from(it) }) }

    override fun onShowed(placementId: String) = executor.execute { listener.onShowed(placementId) }

    override fun onFailedToShow(placementId: String, showError: ShowError) =
        executor.execute { listener.onFailedToShow(placementId, showError.toDto()) }

    override fun onImpression(placementId: String, impressionData: ImpressionData) =
        executor.execute { listener.onImpression(placementId, ImpressionDataDto.from(impressionData)) }

    /**
     * The reward reaches Unity only through this queued call, which carries just the placement id.
     */
    override fun onEarnedReward(placementId: String) = executor.execute { listener.onEarnedReward(placementId) }

    override fun onClicked(placementId: String) = executor.execute { listener.onClicked(placementId) }

    override fun onDismissed(placementId: String) = executor.execute { listener.onDismissed(placementId) }
}
