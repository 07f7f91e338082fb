/*
 * Defines the rewarded callbacks the Unity side receives, with errors, load results and
 * impressions already converted to DTOs, so no domain types cross over.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto

/** Implemented by the Unity game to hear rewarded ads by placement. */
interface UnityRewardedAdsListener {
    fun onLoaded(placementId: String, loadResult: LoadResultDto)
    /**
     * loadResult is null when the failure came without one.
     */
    fun onFailedToLoad(placementId: String, error: ErrorDto, loadResult: LoadResultDto?)
    fun onShowed(placementId: String)
    fun onFailedToShow(placementId: String, error: ErrorDto)
    fun onImpression(placementId: String, impressionData: ImpressionDataDto)
    fun onEarnedReward(placementId: String)
    fun onClicked(placementId: String)
    fun onDismissed(placementId: String)
}
