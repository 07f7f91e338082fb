/*
 * Loads a Pangle banner for one placement at the size the mediation layer asks for and hands the
 * resulting view back to that layer. load starts the request, and the load listener finishes it.
 * On success it attaches click and dismiss forwarding, stores the ad and its view, then reports
 * loaded. On error it reports a request failure with the SDK's code and message. destroy releases
 * the stored ad and drops the view.
 */
package com.drabenex.xmediator.mediation.pangle.adapter.mediation

import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.pangle.entities.PangleLoadParams
import com.drabenex.xmediator.mediation.pangle.utils.pangle

class PangleBannerAdapter(
    private val pangleLoadParams: PangleLoadParams,
    private val bannerSize: BannerSize
) : BannerAdapter {

    internal val tag = "Banner"
    /**
     * Set only by a successful load, and kept so that destroy can release the SDK ad.
     */
    private var bannerAd: PAGBannerAd? = null
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    /**
     * Stays null until onAdLoaded assigns the banner's view, and destroy resets it to null.
     */
    override var view: View? = null
    override var networkImpressionAware: Boolean = false

    /**
     * Passes the mediation size straight through, so a width of 320 and a height of 50 become
     * PAGBannerSize(320, 50).
     */
    private fun getBannerSize(): PAGBannerSize =
        PAGBannerSize(bannerSize.width, bannerSize.height)

    /**
     * Clicks and dismissals are forwarded to showListener, while a show event is only logged. A
     * new listener object is built for each loaded ad.
     */
    private fun interactionListener(): PAGBannerAdInteractionListener =
        object : PAGBannerAdInteractionListener {

            override fun onAdShowed() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdShowed" }
            }

            override fun onAdClicked() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdClicked" }
                showListener?.onClicked()
            }

            override fun onAdDismissed() {
                XMediatorLogger.debug(Category.pangle) { "$tag: onAdDismissed" }
                showListener?.onDismissed()
            }
        }

    private fun makeAdLoadListener(): PAGBannerAdLoadListener =
        object : PAGBannerAdLoadListener {
            override fun onAdLoaded(bannerAd: PAGBannerAd) {
                XMediatorLogger.info(Category.pangle) { "$tag: onAdLoaded" }
                // The listener is attached and both view and ad are stored before onLoaded fires,
                // so the mediation layer can already read view inside that callback.
                bannerAd.setAdInteractionListener(interactionListener())
                this@PangleBannerAdapter.view = bannerAd.bannerView
                this@PangleBannerAdapter.bannerAd = bannerAd
                loadListener?.onLoaded()
            }

            // A failure is wrapped as RequestFailed, carrying Pangle's numeric code and message
            // unchanged.
            override fun onError(code: Int, message: String) {
                XMediatorLogger.warning(Category.pangle) { "$tag: load fail Code: $code Message: $message" }
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(code = code, message = message))
            }
        }

    /**
     * Each call builds a new load listener whose callbacks write into this adapter's fields, so a
     * later successful load replaces the stored ad and view.
     */
    override fun load() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onLoad" }
        PAGBannerAd.loadAd(
            pangleLoadParams.placementId,
            PAGBannerRequest(getBannerSize()),
            makeAdLoadListener()
        )
    }

    /**
     * If no ad has loaded, the SDK destroy call is skipped and only view is cleared.
     */
    override fun destroy() {
        XMediatorLogger.debug(Category.pangle) { "$tag: onDestroy" }
        bannerAd?.destroy()
        view = null
    }
}
