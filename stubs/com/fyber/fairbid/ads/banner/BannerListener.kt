// Stand-in for the FairBid SDK: the banner listener, and the error it is given.
package com.fyber.fairbid.ads.banner

import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.RequestFailure

interface BannerListener {
    fun onClick(placementId: String)
    fun onError(placementId: String, error: BannerError)
    fun onLoad(placementId: String)
    fun onRequestStart(placementId: String, requestId: String)
    fun onShow(placementId: String, impressionData: ImpressionData)
}

class BannerError(val errorMessage: String?, val failure: RequestFailure?)
