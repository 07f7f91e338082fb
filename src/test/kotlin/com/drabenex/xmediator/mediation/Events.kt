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

/** Records an ad's listener calls as names, with the last impression and load result. */
class Events : Interstitial.Listener, Rewarded.Listener, Banner.Listener {
    val names = mutableListOf<String>()
    var impression: ImpressionData? = null
    var loadResult: LoadResult? = null

    override fun onPrebiddingFinished(result: PrebiddingResults) = Unit
    override fun onLoaded(loadResult: LoadResult) { names += "loaded"; this.loadResult = loadResult }
    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { names += "failed:$loadError"; this.loadResult = loadResult }
    override fun onShowed() { names += "showed" }
    override fun onFailedToShow(showError: ShowError) { names += "failedToShow:$showError" }
    override fun onImpression(impressionData: ImpressionData) { names += "impression"; impression = impressionData }
    override fun onNetworkImpression(loadResult: LoadResult) = Unit
    override fun onClicked() { names += "clicked" }
    override fun onDismissed() { names += "dismissed" }
    override fun onEarnedReward() { names += "reward" }
}

/** Shows the ad, then does the player's part on its dialog: a tap, then closing it. */
fun Events.showAndClose(show: () -> Unit) {
    show()
    awaitMain { "impression" in names }
    val dialog = ShadowDialog.getLatestDialog()
    dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
    dialog.dismiss()
    awaitMain { "dismissed" in names }
}
