package com.chartboost.chartboostmediationsdk.network.model

import android.util.Size
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The width and height of the banner ad.
 */
@Serializable
internal class BannerAdDimensions(
    @SerialName("w") val width: Int,
    @SerialName("h") val height: Int,
) {
    /**
     * Builds from an Android Size; serialization still uses only the primary constructor.
     */
    constructor(size: Size) : this(size.width, size.height)
}
