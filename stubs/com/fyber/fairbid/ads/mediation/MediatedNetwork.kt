// Stand-in for the FairBid SDK: a network it mediates.
package com.fyber.fairbid.ads.mediation

interface MediatedNetwork {
    val name: String
    val version: String
}
