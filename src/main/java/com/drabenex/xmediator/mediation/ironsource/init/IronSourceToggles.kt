/*
 * Holds the new bidding API flags for banner, interstitial and rewarded as shared mutable state,
 * all true until readFrom overwrites them from init params.
 */
package com.drabenex.xmediator.mediation.ironsource.init

import com.drabenex.xmediator.mediation.ironsource.IronSourceInitParams

internal object IronSourceToggles {

    var newBiddingApiBan: Boolean = true
    var newBiddingApiItt: Boolean = true
    var newBiddingApiRew: Boolean = true

    fun readFrom(initParams: IronSourceInitParams) {
        newBiddingApiBan = initParams.newBiddingApiBan
        newBiddingApiItt = initParams.newBiddingApiItt
        newBiddingApiRew = initParams.newBiddingApiRew
    }
}
