/*
 * Converts a core BannerSize by passing its width and height to Mintegral's BannerSize
 * constructor.
 */
package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.mbridge.msdk.out.BannerSize as MBridgeBannerSize

internal fun BannerSize.toAdSize(): MBridgeBannerSize = MBridgeBannerSize(width, height)
