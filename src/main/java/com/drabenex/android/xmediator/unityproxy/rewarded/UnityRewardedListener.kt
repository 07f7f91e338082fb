/*
 * Same events as the Unity interstitial listener plus onEarnedReward, mirroring Rewarded.Listener
 * with DTOs. onEarnedReward carries no values, so nothing about the reward itself reaches Unity
 * through it.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto

/** Implemented by the Unity game to hear a rewarded ad's events. */
interface UnityRewardedListener {
    fun onPrebiddingFinished(results: Array<PrebidResultDto>)
    fun onLoaded(loadResult: LoadResultDto, extras: Map<String, String>)
    fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?)
    fun onShowed()
    fun onFailedToShow(error: ErrorDto)
    fun onImpression(impressionData: ImpressionDataDto)
    fun onEarnedReward()
    fun onClicked()
    fun onDismissed()
}
