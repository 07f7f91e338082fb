/*
 * Retrofit service for the two backend calls: init once at start for the partners and settings,
 * and waterfall once per load for the instances to try in order. The request and response classes
 * travel as JSON through the converter the caller installs.
 */
package com.drabenex.xmediator.core.data

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.internal.Partner
import retrofit2.http.Body
import retrofit2.http.POST

/** The mediation backend: the app's configuration, and a waterfall per load. */
internal interface BackendApi {
    @POST("init")
    suspend fun init(@Body request: InitRequest): InitResponse

    /**
     * As a suspend Retrofit call it throws on a non-2xx status or a network failure instead of
     * returning an error, so callers must catch.
     */
    @POST("waterfall")
    suspend fun waterfall(@Body request: WaterfallRequest): WaterfallResponse
}

internal data class InitRequest(
    val appKey: String,
    val test: Boolean,
    val clientVersion: String?,
    val placementIds: Set<String>?,
    val consent: Map<String, Any?>,
    val userProperties: UserProperties?,
)

/**
 * allowBannerReloading is copied into a global toggle as soon as init succeeds.
 */
internal data class InitResponse(val partners: List<Partner>, val allowBannerReloading: Boolean)

internal data class WaterfallRequest(
    val appKey: String,
    val placementId: String,
    val adType: String,
    val test: Boolean,
    val bids: List<BidDto>,
    val consent: Map<String, Any?>,
    val userProperties: UserProperties?,
    val customProperties: Map<String, Any>?,
)

internal data class BidDto(val partnerId: String, val bidId: String, val price: Float, val serverParams: Map<String, String>?)

internal data class WaterfallResponse(
    val waterfallId: String,
    val instances: List<InstanceDto>,
    val postbid: List<InstanceDto>?,
)

internal data class InstanceDto(val partnerId: String, val params: Map<String, Any?>?, val price: Float?, val bidId: String?)
