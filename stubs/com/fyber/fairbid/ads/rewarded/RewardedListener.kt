// Stand-in for the FairBid SDK: the rewarded listener (the interstitial one, plus the completion).
package com.fyber.fairbid.ads.rewarded

import com.fyber.fairbid.ads.interstitial.InterstitialListener

interface RewardedListener : InterstitialListener {
    fun onCompletion(placementId: String, userRewarded: Boolean)
}
