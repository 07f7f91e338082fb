// Stand-in for the FairBid SDK: what it tells of an ad it filled.
package com.fyber.fairbid.ads

import java.util.UUID

interface ImpressionData {
    val advertiserDomain: String?
    val campaignId: String?
    val countryCode: String?
    val creativeId: String?
    val currency: String
    val demandSource: String?
    val impressionDepth: Int
    val impressionId: String
    val netPayout: Double
    val networkInstanceId: String?
    val placementType: PlacementType
    val priceAccuracy: PriceAccuracy
    val renderingSdk: String?
    val renderingSdkVersion: String?
    val requestId: String
    val variantId: String?

    enum class PriceAccuracy { UNDISCLOSED, PREDICTED, PROGRAMMATIC }
}

enum class PlacementType { BANNER, INTERSTITIAL, REWARDED }

/** One fill of the stand-in: a new request id, at a fixed net payout of 0.002 (an eCPM of 2). */
internal class FilledImpression(override val placementType: PlacementType) : ImpressionData {
    /**
     * Every field is fixed or null here, whereas FairBid fills them for each impression from the
     * network that served it.
     */
    override val advertiserDomain: String? = null
    override val campaignId: String? = null
    override val countryCode: String? = null
    override val creativeId: String? = null
    override val currency = "USD"
    override val demandSource: String? = null
    override val impressionDepth = 1
    override val impressionId = UUID.randomUUID().toString()
    override val netPayout = 0.002
    override val networkInstanceId: String? = null
    override val priceAccuracy = ImpressionData.PriceAccuracy.PREDICTED
    override val renderingSdk: String? = null
    override val renderingSdkVersion: String? = null
    override val requestId = UUID.randomUUID().toString()
    override val variantId: String? = null
}
