/*
 * Callbacks an adapter makes once its ad is shown; each placement translates them for its public
 * listener.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

interface AdapterShowListener {
    fun onShowed()
    fun onClicked()
    fun onDismissed()
    fun onFailedToShow(error: AdapterShowError)
    fun onNetworkImpression(impressionInfo: AdapterImpressionInfo? = null)
}
