/*
 * Bridges FairBid interstitial callbacks into the shared AdManager flow. init registers one
 * listener object with the static Interstitial API. From then on, each SDK event is logged under
 * the fairBid category and handed, keyed by placementId, to the matching doOn* method inherited
 * from AdManager. Nothing is forwarded before init runs, because until then the SDK holds no
 * listener from this class.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.Interstitial
import com.fyber.fairbid.ads.interstitial.InterstitialListener

internal open class InterstitialManagerImp : AdManager() {

    /**
     * Prefixes every log line in this class, which separates InterstitialManager entries from the
     * rewarded manager's entries.
     */
    override val tag: String = "InterstitialManager"

    private val internalListener = object : InterstitialListener {
        override fun onAvailable(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onAvailable placementId: $placementId" }
            // This callback carries only the placement id, so the impression data is read from
            // Interstitial at the moment the ad becomes available.
            doOnAvailable(placementId, Interstitial.getImpressionData(placementId))
        }

        override fun onClick(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onClick placementId: $placementId" }
            doOnClick(placementId)
        }

        override fun onHide(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onHide placementId: $placementId" }
            doOnHide(placementId)
        }

        override fun onRequestStart(placementId: String, requestId: String) {
            // Request starts are only logged, and no AdManager method is called for them.
            XMediatorLogger.info(Category.fairBid) { "$tag onRequestStart placementId: $placementId requestId: $requestId" }
        }

        override fun onShow(placementId: String, impressionData: ImpressionData) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShow placementId: $placementId" }
            doOnShow(placementId, impressionData)
        }

        override fun onShowFailure(placementId: String, impressionData: ImpressionData) {
            XMediatorLogger.info(Category.fairBid) { "$tag onShowFailure placementId: $placementId" }
            doOnShowFailure(placementId, impressionData)
        }

        override fun onUnavailable(placementId: String) {
            XMediatorLogger.info(Category.fairBid) { "$tag onUnavailable placementId: $placementId" }
            doOnUnavailable(placementId)
        }
    }

    override fun init() {
        XMediatorLogger.info(Category.fairBid) { "$tag set InterstitialListener" }
        Interstitial.setInterstitialListener(internalListener)
    }
}
