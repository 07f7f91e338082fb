/*
 * Parses FairBid adapter load params into one of three typed shapes, each failing with
 * InvalidConfiguration when a required entry is missing or has the wrong type. Fullscreen params
 * need only a placement id. V1 banners also need a container view, and V2 banners also need a
 * BannerView.
 */
package com.drabenex.xmediator.mediation.fairbid.domain.entities

import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.fairbid.utils.BANNER_VIEW_KEY
import com.drabenex.xmediator.mediation.fairbid.utils.CREATIVE_ID_KEY
import com.drabenex.xmediator.mediation.fairbid.utils.PLACEMENT_ID_KEY
import com.drabenex.xmediator.mediation.fairbid.utils.SUB_NETWORK_NAME_KEY
import com.drabenex.xmediator.mediation.fairbid.utils.VIEW_GROUP_KEY
import com.fyber.fairbid.ads.banner.BannerView

/** Interstitial and rewarded params: the placement, the postbid floor ("_pf"), and what the bid told of its ad. */
data class FairBidLoadParams internal constructor(
    val placementId: String,
    val priceFloor: String?,
    val loadInfo: AdapterLoadInfo
) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, FairBidLoadParams> {
            // Only the placement id is required; the creative id and sub-network stay null when
            // they are missing.
            val placementId = params[PLACEMENT_ID_KEY] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            val loadInfo = AdapterLoadInfo(params[CREATIVE_ID_KEY] as? String, params[SUB_NETWORK_NAME_KEY] as? String)
            // PlacementLoader sends the floor as a float string, such as "1.5"; outside postbid
            // the key is absent and priceFloor is null.
            return success(FairBidLoadParams(placementId, params["_pf"]?.toString(), loadInfo))
        }
    }
}

/** Banner V1 params: the placement and the container the banner bidder showed it in. */
data class FairBidBannerLoadParams internal constructor(val placementId: String, val viewGroup: ViewGroup) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, FairBidBannerLoadParams> {
            val placementId = params[PLACEMENT_ID_KEY] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            // Both entries must be present; a ViewGroup with no placement id still fails.
            val viewGroup = params[VIEW_GROUP_KEY] as? ViewGroup ?: return error(AdapterLoadError.InvalidConfiguration)
            return success(FairBidBannerLoadParams(placementId, viewGroup))
        }
    }
}

/** Banner V2 params: the placement and the banner view the V2 bidder loaded. */
data class FairBidBannerLoadParamsV2 internal constructor(val placementId: String, val bannerView: BannerView) {
    companion object {
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, FairBidBannerLoadParamsV2> {
            val placementId = params[PLACEMENT_ID_KEY] as? String ?: return error(AdapterLoadError.InvalidConfiguration)
            // The value must be a FairBid BannerView; any other type fails with
            // InvalidConfiguration.
            val bannerView = params[BANNER_VIEW_KEY] as? BannerView ?: return error(AdapterLoadError.InvalidConfiguration)
            return success(FairBidBannerLoadParamsV2(placementId, bannerView))
        }
    }
}
