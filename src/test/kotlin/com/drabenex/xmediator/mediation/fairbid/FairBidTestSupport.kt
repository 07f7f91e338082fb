/*
 * Support for the FairBid tests: the two network class names that the backend JSON hands to the
 * core, and a listener that records call names in order. It also provides the banner config
 * builder and a banner loader that blocks until the first recorded callback. FairBidEvents records
 * failedToLoad and failedToShow without the error text, unlike AdEvents.
 */
package com.drabenex.xmediator.mediation.fairbid

import android.app.Activity
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.test.awaitMain

/**
 * Class names the core creates from a partner's className. They must match the network classes
 * exactly, or the partner fails to start.
 */
const val FAIRBID = "com.drabenex.xmediator.mediation.fairbid.XMediatorFairBidMediationNetwork"
const val FAIRBID_POSTBID = "com.drabenex.xmediator.mediation.fairbid.XMediatorFairBidPostbidMediationNetwork"

/** Records what a public ad listener is told, in order. */
class FairBidEvents : Interstitial.Listener, Rewarded.Listener, Banner.Listener {
    val names = mutableListOf<String>()
    var prebidding: PrebiddingResults? = null
    var loadResult: LoadResult? = null
    var impression: ImpressionData? = null

    /**
     * Prebidding is kept apart from names, so names begins with the load outcome.
     */
    override fun onPrebiddingFinished(result: PrebiddingResults) { prebidding = result }
    override fun onLoaded(loadResult: LoadResult) { this.loadResult = loadResult; names += "loaded" }
    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { this.loadResult = loadResult; names += "failedToLoad" }
    override fun onShowed() { names += "showed" }
    override fun onFailedToShow(showError: ShowError) { names += "failedToShow" }
    override fun onImpression(impressionData: ImpressionData) { impression = impressionData; names += "impression" }
    override fun onNetworkImpression(loadResult: LoadResult) { names += "networkImpression" }
    override fun onClicked() { names += "clicked" }
    override fun onDismissed() { names += "dismissed" }
    override fun onEarnedReward() { names += "reward" }
}

/** One FairBid partner bidding on banner placement "ban-1", with [partnerParams] beside its app id. */
fun bannerConfig(partnerParams: String = "") = """
    {"apps": {"app-fb": {
      "partners": [{"partnerId": "fairbid", "partnerName": "FairBid", "className": "$FAIRBID",
        "params": {"app_id": "fb-app" $partnerParams}, "mode": "CLIENT_BIDDING",
        "bidConfig": {"ban-1": [{"bidID": "fb-ban", "adType": "BANNER"}]}}],
      "placements": [{"placementId": "ban-1", "adType": "BANNER", "waterfall": []}]}}}
"""

/** Loads banner placement "ban-1" and waits for its first callback. */
fun loadBanner(activity: Activity, events: FairBidEvents): Banner =
    Banner.create(activity, "ban-1", Banner.Size.Phone, false, false).apply {
        setListener(events)
        load()
        // Since prebidding adds no name, the wait ends at the first load outcome or any later
        // callback.
        awaitMain { events.names.isNotEmpty() }
    }
