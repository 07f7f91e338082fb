// Stand-in for the FairBid SDK: options of a banner.
package com.fyber.fairbid.ads.banner

import android.view.ViewGroup

class BannerOptions {
    internal var container: ViewGroup? = null

    fun placeInContainer(container: ViewGroup): BannerOptions = apply { this.container = container }
    /**
     * These three ignore their argument here, unlike in FairBid.
     */
    fun setRefreshMode(refreshMode: RefreshMode): BannerOptions = this
    fun withSize(size: BannerSize): BannerOptions = this
    fun setCustomParameters(customParameters: Map<String, String>): BannerOptions = this

    enum class RefreshMode { OFF }
}

enum class BannerSize { SMART, MREC }
