/*
 * Helpers for banners that convert dp to pixels and map XMediator banner sizes to FairBid sizes.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import android.content.res.Resources
import android.util.TypedValue
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.fyber.fairbid.ads.banner.BannerSize as FairBidBannerSize

/**
 * Uses the system display metrics and truncates the result, e.g. 50 dp at density 2.0 gives 100
 * px.
 */
internal fun Int.dpToPx(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics
).toInt()

/**
 * Only Mrec becomes MREC; every other size falls back to SMART.
 */
internal fun BannerSize.toFairBidBannerSize(): FairBidBannerSize = if (this == BannerSize.Mrec)
    FairBidBannerSize.MREC
else
    FairBidBannerSize.SMART
