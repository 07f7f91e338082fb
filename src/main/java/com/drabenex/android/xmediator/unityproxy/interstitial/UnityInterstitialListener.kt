/*
 * Unity-side mirror of FullscreenAdListener for interstitials, taking DTOs in place of core
 * entities. onLoaded adds a string map of extras, and onFailedToLoad's load result may be null, as
 * in the core listener.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto

/** Implemented by the Unity game to hear an interstitial's events. */
interface UnityInterstitialListener {
    fun onPrebiddingFinished(results: Array<PrebidResultDto>)
    fun onLoaded(loadResult: LoadResultDto, extras: Map<String, String>)
    fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?)
    fun onShowed()
    fun onFailedToShow(error: ErrorDto)
    fun onImpression(impressionData: ImpressionDataDto)
    fun onClicked()
    fun onDismissed()
}
