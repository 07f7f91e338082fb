// Stand-in for the FairBid SDK: the listener told how the start went.
package com.fyber

import com.fyber.fairbid.ads.mediation.MediatedNetwork

interface FairBidListener {
    fun mediationStarted()
    fun mediationFailedToStart(errorMessage: String, errorCode: Int)
    fun onNetworkStarted(network: MediatedNetwork)
    fun onNetworkFailedToStart(network: MediatedNetwork, errorMessage: String)
}
