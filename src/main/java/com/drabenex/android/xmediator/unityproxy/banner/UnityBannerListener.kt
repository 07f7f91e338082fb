/*
 * Unity-side mirror of Banner.Listener, with core entities replaced by DTOs: load results and
 * prebid results arrive as DTOs and flat arrays, and a load also carries a string map of extras.
 * Unlike the fullscreen listeners, it has onNetworkImpression, which gets the waterfall's
 * instances rather than a whole load result.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InstanceResultDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto

/** Implemented by the Unity game to hear a banner's events. */
interface UnityBannerListener {
    fun onPrebiddingFinished(results: Array<PrebidResultDto>)
    fun onLoaded(loadResult: LoadResultDto, extras: Map<String, String>)
    fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?)
    fun onShowed()
    fun onFailedToShow(error: ErrorDto)
    fun onImpression(impressionData: ImpressionDataDto)
    fun onNetworkImpression(instances: Array<InstanceResultDto>, extras: Map<String, String>)
    fun onClicked()
    fun onDismissed()
}
