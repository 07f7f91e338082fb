// Stand-in for the ironSource ads SDK (com.unity3d.ironsourceads): init, sizes and ad info.
package com.unity3d.ironsourceads

import android.content.Context
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.postMain

object IronSourceAds {
    enum class AdFormat { BANNER, INTERSTITIAL, REWARDED }

    /**
     * Init always reports success here and ignores the request, unlike the ironSource SDK, which
     * reports a failed init through onInitFailed.
     */
    fun init(context: Context, request: InitRequest, listener: InitListener) = postMain { listener.onInitSuccess() }
}

interface InitListener {
    fun onInitSuccess()
    fun onInitFailed(error: IronSourceError)
}

enum class LogLevel { VERBOSE, NONE }

class InitRequest private constructor(val appKey: String) {
    class Builder(private val appKey: String) {
        fun withLegacyAdFormats(formats: List<IronSourceAds.AdFormat>) = this
        fun withLogLevel(logLevel: LogLevel) = this
        fun build() = InitRequest(appKey)
    }
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        fun banner() = AdSize(320, 50)
        fun leaderboard() = AdSize(728, 90)
        fun mediumRectangle() = AdSize(300, 250)
    }
}

class AdInfo(val adId: String) {
    override fun toString() = "AdInfo(adId=$adId)"
}
