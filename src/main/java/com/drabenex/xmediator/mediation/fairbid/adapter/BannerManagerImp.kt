/*
 * Connects FairBid's banner callbacks to the AdManager routing. init installs one internal
 * BannerListener. Its click and error callbacks go to doOnClick and doOnUnavailable, while onShow
 * stores the impression data per placement and reports it through doOnAvailable. onLoad and
 * onRequestStart are only logged. getLastImpressionData returns the most recent impression for a
 * placement, or a fixed placeholder when none has been shown.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.PlacementType
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerListener
import java.util.concurrent.ConcurrentHashMap

internal open class BannerManagerImp : AdManager() {
    override val tag: String = "BannerManager"

    /**
     * Holds the latest impression per placement id. Each onShow overwrites the previous entry, and
     * entries are never removed.
     */
    private val impressionDataMap = ConcurrentHashMap<String, ImpressionData>()

    /**
     * A single instance per manager, handed to Banner.setBannerListener in init, so repeated init
     * calls pass the same object.
     */
    private val internalListener = object : BannerListener {
        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onClick placementId: $placementId" }
            doOnClick(placementId)
        }

        override fun onError(placementId: String, error: BannerError) {
            XMediatorLogger.info(Category.fairBid) { "$tag onError placementId: $placementId error: $error" }
            doOnUnavailable(placementId)
        }

        override fun onLoad(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onLoad placementId: $placementId" }
        }

        override fun onRequestStart(placementId: String, requestId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onRequestStart placementId: $placementId requestId: $requestId" }
        }

        // The impression is stored before doOnAvailable runs, so a listener reacting to
        // onAvailable can already read it through getLastImpressionData.
        override fun onShow(placementId: String, impressionData: ImpressionData) {
            impressionDataMap[placementId] = impressionData
            XMediatorLogger.info(Category.fairBid) { "$tag onShow placementId: $placementId impressionData: $impressionData" }
            // A banner show is reported as available rather than through doOnShow, so the
            // mediation-first, bidding-blocked rule of doOnAvailable applies to it.
            doOnAvailable(placementId, impressionData)
        }
    }

    // Fallback returned when no impression has been recorded for a placement.
    private val notFoundImpressionData = object : ImpressionData {
        // Every field here is null, zero or empty, except currency USD, placement type BANNER and
        // UNDISCLOSED price accuracy.
        override val advertiserDomain: String?
            get() = null
        override val campaignId: String?
            get() = null
        override val countryCode: String?
            get() = null
        override val creativeId: String?
            get() = null
        override val currency: String
            get() = "USD"
        override val demandSource: String?
            get() = null
        override val impressionDepth: Int
            get() = 0
        override val impressionId: String
            get() = ""
        override val netPayout: Double
            get() = 0.0
        override val networkInstanceId: String?
            get() = null
        override val placementType: PlacementType
            get() = PlacementType.BANNER
        override val priceAccuracy: ImpressionData.PriceAccuracy
            get() = ImpressionData.PriceAccuracy.UNDISCLOSED
        override val renderingSdk: String?
            get() = null
        override val renderingSdkVersion: String?
            get() = null
        override val requestId: String
            get() = ""
        override val variantId: String?
            get() = null

    }

    /**
     * Never returns null: an unknown or not-yet-shown placement yields the shared placeholder
     * object, which callers can tell apart only by its field values.
     */
    fun getLastImpressionData(placementId: String): ImpressionData =
        impressionDataMap[placementId] ?: notFoundImpressionData

    /**
     * Banner events reach this manager only after this runs; before that, registered listeners
     * receive nothing.
     */
    override fun init() {
        XMediatorLogger.info(Category.fairBid) { "$tag set setBannerListener" }
        Banner.setBannerListener(internalListener)
    }
}
