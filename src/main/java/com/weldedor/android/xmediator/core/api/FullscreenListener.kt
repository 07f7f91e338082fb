/*
 * Defines the callbacks through which a host app hears fullscreen ad events, each tagged with the
 * placement id it belongs to.
 */
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * Fullscreen events by placement. Only onImpression must be implemented; the other callbacks do
 * nothing by default.
 */
interface FullscreenListener {
    fun onImpression(placementId: String, impressionData: ImpressionData)
    fun onLoaded(placementId: String, loadResult: LoadResult) {}
    /**
     * loadResult is nullable: the load path in FullscreenAds reports SdkNotInitialized with null
     * when no ad could be created.
     */
    fun onFailedToLoad(placementId: String, loadError: LoadError, loadResult: LoadResult?) {}
    fun onShowed(placementId: String) {}
    fun onFailedToShow(placementId: String, showError: ShowError) {}
    fun onClicked(placementId: String) {}
    fun onDismissed(placementId: String) {}
}
