/*
 * Shared helpers for mediation tests. AdEvents implements all three public ad listeners at once
 * and turns each call into a short name in one list. It also keeps the last prebid, load result
 * and impression for checks on their fields. The two show helpers act on the dialog that
 * ShadowDialog reports as latest, so they need a fullscreen ad on screen.
 */
package com.drabenex.xmediator.mediation

import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.test.awaitMain
import org.robolectric.shadows.ShadowDialog

/**
 * Records the public listener calls of an ad, in order, as short names, and its last prebid, load result
 * and impression.
 */
class AdEvents : Interstitial.Listener, Rewarded.Listener, Banner.Listener {
    val events = mutableListOf<String>()
    var loadResult: LoadResult? = null
    var prebid: PrebiddingResults? = null
    var impression: ImpressionData? = null

    /**
     * Prebidding updates prebid but adds no event, so events starts with the load outcome.
     */
    override fun onPrebiddingFinished(result: PrebiddingResults) { prebid = result }
    override fun onLoaded(loadResult: LoadResult) { this.loadResult = loadResult; events += "loaded" }
    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
        this.loadResult = loadResult
        // The error's text form becomes part of the name, for example failed:NoFill.
        events += "failed:$loadError"
    }
    override fun onShowed() { events += "showed" }
    override fun onFailedToShow(showError: ShowError) { events += "failedToShow:$showError" }
    override fun onImpression(impressionData: ImpressionData) { impression = impressionData; events += "impression" }
    override fun onNetworkImpression(loadResult: LoadResult) { events += "networkImpression" }
    override fun onClicked() { events += "clicked" }
    override fun onDismissed() { events += "dismissed" }
    override fun onEarnedReward() { events += "reward" }

    /**
     * Returns once either a loaded entry or a failed: entry appears.
     */
    fun awaitLoad() = awaitMain { events.any { it == "loaded" || it.startsWith("failed:") } }
}

/** Clicks the content of the ad dialog on screen, then closes it. */
fun clickAndCloseAdDialog(events: AdEvents) {
    val dialog = ShadowDialog.getLatestDialog()
    // The first child of the dialog's content frame takes the click before the dialog is
    // dismissed.
    dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
    dialog.dismiss()
    awaitMain { "dismissed" in events.events }
}

/** Shows the ad, then does the player's part on its dialog: a tap, then closing it. */
fun AdEvents.showAndClose(show: () -> Unit) {
    show()
    // Waiting for the impression means the dialog exists before it is clicked and closed. Inside
    // this extension, events is this recorder's own list.
    awaitMain { "impression" in events }
    clickAndCloseAdDialog(this)
}
