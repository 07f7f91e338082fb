/*
 * Bundles a LevelPlay banner layout with its requested size and ad info, which may be null or
 * replaced.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

internal class LevelPlayBanner(val view: IronSourceBannerLayout, var adInfo: AdInfo?, val size: BannerSize)
