/*
 * Builds the serializable impression entry of a bid request from an ad identifier and an optional
 * banner size, deriving the fullscreen flag and tag id and passing both inputs to the video and
 * banner sub-objects.
 */
package com.chartboost.chartboostmediationsdk.network.model

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.AdIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations set the wire keys, and the defaults fill in the display manager, its
 * version and secure, so callers supply only placement data.
 */
@Serializable
internal class BidRequestImpression private constructor(
  @SerialName("displaymanager")
  private val displayManager: String = "Helium",
  @SerialName("displaymanagerver")
  private val displayManagerVersion: String = ChartboostMediationSdk.version,
  @SerialName("instl")
  private val fullscreen: Int,
  @SerialName("tagid")
  private val tagId: String,
  private val secure: Int = 1,
  private val video: BidRequestImpressionVideo,
  private val banner: BidRequestImpressionBanner,
) {
  /**
   * This is the only public way to build one because the primary constructor is private; a null
   * size goes unchanged to both sub-objects.
   */
  constructor(
    adIdentifier: AdIdentifier,
    size: ChartboostMediationBannerAdView.ChartboostMediationBannerSize?,
  ) : this(
    // Ad types 2 and 4 are not fullscreen; every other type is.
    fullscreen = if (adIdentifier.adType != 2 && adIdentifier.adType != 4) {
      1
    } else {
      0
    },
    tagId = adIdentifier.placement,
    video = BidRequestImpressionVideo(size, adIdentifier.adType),
    banner = BidRequestImpressionBanner(size, adIdentifier.adType),
  )
}
