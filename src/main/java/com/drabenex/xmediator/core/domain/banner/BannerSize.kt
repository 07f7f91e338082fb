/*
 * Fixed banner dimensions, width then height in dp, one object per served size.
 */
package com.drabenex.xmediator.core.domain.banner

/** The banner sizes the SDK serves, in dp. */
sealed class BannerSize(val width: Int, val height: Int) {
    object Phone : BannerSize(320, 50)
    object Tablet : BannerSize(728, 90)
    object Mrec : BannerSize(300, 250)

    companion object
}
