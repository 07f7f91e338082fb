/*
 * Builds FairBid RequestOptions whose only setting is an optional floor, passed as the string it
 * arrives as: "0.5" stays "0.5".
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import com.fyber.fairbid.ads.RequestOptions

internal object RequestOptionsExtensions {
    /** The floor goes as the "floor_price" custom parameter, as banners send it; none without a floor. */
    fun withPriceFloor(priceFloor: String?): RequestOptions = RequestOptions().apply {
        priceFloor?.let { customParameters = mapOf("floor_price" to it) }
    }
}
