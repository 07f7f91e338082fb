/*
 * Keeps one shared listener manager for each FairBid ad type, used by both bidders and adapters.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter

// One manager per ad type; InitUtils calls their init(), which sets the SDK listeners.
internal object BannerManager : BannerManagerImp()

internal object InterstitialManager : InterstitialManagerImp()

internal object RewardedManager : RewardedManagerImp()
