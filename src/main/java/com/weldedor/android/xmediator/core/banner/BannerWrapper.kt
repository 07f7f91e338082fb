/*
 * Wraps an SDK banner so the placement API exposes only its view, load and ad-space setting, never
 * its listener.
 */
package com.weldedor.android.xmediator.core.banner

import android.view.View
import com.drabenex.xmediator.core.api.Banner

/** One placement's banner, as the placement API holds it. */
class BannerWrapper internal constructor(private val banner: Banner) {
    val view: View
        get() = banner.view

    fun load() = banner.load()

    fun setAdSpace(adSpace: String?) = banner.setAdSpace(adSpace)
}
