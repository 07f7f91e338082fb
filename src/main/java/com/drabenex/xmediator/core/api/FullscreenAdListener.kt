/*
 * Shared callback set for Interstitial and Rewarded. Both Listener types extend it, and their show
 * methods also call onFailedToShow themselves when the ad's show returns an error.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError

/** What an interstitial or rewarded ad tells of each step, on the main thread. */
interface FullscreenAdListener {
    fun onPrebiddingFinished(result: PrebiddingResults)
    fun onLoaded(loadResult: LoadResult)
    fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?)
    fun onShowed()
    fun onFailedToShow(showError: ShowError)
    fun onImpression(impressionData: ImpressionData)
    fun onClicked()
    fun onDismissed()
}
