// Stand-in for the ironSource SDK: impression-level data and its listener.
package com.ironsource.mediationsdk.impressionData

class ImpressionData(val revenue: Double?, val adNetwork: String?, val adUnit: String?, val auctionId: String) {
    override fun toString() = "ImpressionData(adUnit=$adUnit, auctionId=$auctionId, revenue=$revenue, adNetwork=$adNetwork)"
}

fun interface ImpressionDataListener {
    fun onImpressionSuccess(impressionData: ImpressionData?)
}
