/*
 * Forwards partner-level ad callbacks to an AdInteractionListener, passing the same PartnerAd
 * through for clicks, dismissals, expiry, impressions and rewards. Expiry adds one more step:
 * after forwarding, it posts a single EXPIRATION metrics record tagged with the auction id this
 * listener was built with.
 */
package com.chartboost.chartboostmediationsdk.controllers

import com.chartboost.chartboostmediationsdk.domain.AdInteractionListener
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdListener
import com.chartboost.chartboostmediationsdk.network.Endpoints

/**
 * Each instance is tied to one auction id, which is stamped onto any expiration metric it reports.
 */
internal class AuctionPartnerAdListener(
    private val adInteractionListener: AdInteractionListener,
    private val auctionId: String,
) : PartnerAdListener {

    override fun onPartnerAdClicked(partnerAd: PartnerAd) {
        adInteractionListener.onClicked(partnerAd)
    }

    override fun onPartnerAdDismissed(partnerAd: PartnerAd, error: ChartboostMediationAdException?) {
        adInteractionListener.onDismissed(partnerAd, error)
    }

    override fun onPartnerAdExpired(partnerAd: PartnerAd) {
        adInteractionListener.onExpired(partnerAd)
        MetricsManager.postMetricsData(
            setOf(
                Metrics(
                    partnerId = partnerAd.request.partnerId,
                    event = Endpoints.Event.EXPIRATION,
                ).apply {
                    // The qualified this is needed because, inside apply, a bare auctionId would
                    // resolve to the Metrics receiver's own property and assign it to itself.
                    this.auctionId = this@AuctionPartnerAdListener.auctionId
                }
            )
        )
    }

    override fun onPartnerAdImpression(partnerAd: PartnerAd) {
        adInteractionListener.onImpressionTracked(partnerAd)
    }

    override fun onPartnerAdRewarded(partnerAd: PartnerAd) {
        adInteractionListener.onRewarded(partnerAd)
    }
}
