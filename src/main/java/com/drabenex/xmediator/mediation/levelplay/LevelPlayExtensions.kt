/*
 * Bridges core mediation types and the LevelPlay/ironSource SDK: it turns revenue into
 * per-thousand eCPM figures, maps impression data, load errors and banner sizes into the forms
 * each side expects, and passes price floors and the test-suite launch to the static IronSource
 * API. The helpers are stateless, but setPriceFloorForAdType changes the SDK's waterfall settings
 * for a whole ad unit type.
 */
package com.drabenex.xmediator.mediation.levelplay

import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.WaterfallConfiguration
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import org.json.JSONException

/**
 * Multiplying by 1000 turns revenue into a per-thousand figure, e.g. revenue 0.0025 gives eCPM
 * 2.5.
 */
internal val AdInfo.ecpm: Float
    get() = (revenue * 1000).toFloat()

internal val LevelPlayAdInfo.ecpm: Float
    get() = (revenue * 1000).toFloat()

@Throws(JSONException::class)
internal fun openIntegrationTestSuite(context: Context) {
    IronSource.launchTestSuite(context.applicationContext)
}

internal fun setPriceFloorForAdType(adType: IronSource.AD_UNIT, priceFloor: Double?) {
    // A null floor installs an empty configuration, so a floor set earlier for this ad unit type
    // is removed rather than kept.
    val waterfallConfiguration = if (priceFloor != null) {
        XMediatorLogger.debug(Category.levelPlay) { "Setting price floor $priceFloor for adType: ${adType.name}" }
        WaterfallConfiguration.builder().setFloor(priceFloor).build()
    } else {
        XMediatorLogger.debug(Category.levelPlay) { "Removing price floor for adType: ${adType.name}" }
        WaterfallConfiguration.empty()
    }
    IronSource.setWaterfallConfiguration(waterfallConfiguration, adType)
}

internal fun ImpressionData.toAdapterImpressionInfo(): AdapterImpressionInfo {
    return AdapterImpressionInfo(
        ecpm = (revenue?.toFloat() ?: 0.0f) * 1000f,
        data = mapOf(
            "reported_sub_network" to this.adNetwork
        )
    )
}

/**
 * The receiver is nullable, so even a missing SDK error yields a RequestFailed with null code and
 * message.
 */
internal fun IronSourceError?.toAdapterLoadError(): AdapterLoadError =
    AdapterLoadError.RequestFailed(
        code = this?.errorCode,
        message = this?.errorMessage
    )

/**
 * Null gives an empty map, so no reported_ecpm key appears rather than a null value.
 */
internal fun Float?.toExtrasMap(): Map<String, Any> = if (this == null) mapOf() else mapOf("reported_ecpm" to this)

internal fun BannerSize.toLevelPlayAdSize(): LevelPlayAdSize =
    when (this) {
        BannerSize.Phone -> LevelPlayAdSize.BANNER
        BannerSize.Tablet -> LevelPlayAdSize.LEADERBOARD
        BannerSize.Mrec -> LevelPlayAdSize.MEDIUM_RECTANGLE
        else -> LevelPlayAdSize.BANNER
    }
