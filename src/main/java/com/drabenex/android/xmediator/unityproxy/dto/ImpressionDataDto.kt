/*
 * Copies an ImpressionData's revenue, network and creative details into a plain object, with the
 * waterfall result converted through LoadResultDto.from.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.ImpressionData

/**
 * subNetworkName, creativeId and adSpace are the only fields that may be null.
 */
class ImpressionDataDto internal constructor(
    val ecpm: Float,
    val revenue: Float,
    val networkName: String,
    val placementId: String,
    val waterfallResult: LoadResultDto,
    val subNetworkName: String?,
    val mediation: String,
    val adNetwork: String,
    val creativeId: String?,
    val adSpace: String?
) {

    companion object {
        /**
         * The constructor is internal, so outside this module this is the only way to build one.
         */
        fun from(impressionData: ImpressionData): ImpressionDataDto {
            return ImpressionDataDto(
                ecpm = impressionData.ecpm,
                revenue = impressionData.revenue,
                networkName = impressionData.networkName,
                placementId = impressionData.placementId,
                waterfallResult = LoadResultDto.from(impressionData.waterfallResult),
                subNetworkName = impressionData.subNetworkName,
                mediation = impressionData.mediation,
                adNetwork = impressionData.adNetwork,
                creativeId = impressionData.creativeId,
                adSpace = impressionData.adSpace
            )
        }
    }
}
