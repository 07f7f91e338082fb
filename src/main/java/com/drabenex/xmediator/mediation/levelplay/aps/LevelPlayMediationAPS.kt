package com.drabenex.xmediator.mediation.levelplay.aps

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.ironsource.mediationsdk.IronSource
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object LevelPlayMediationAPS {

    /**
     * Removing the entry hands each stored response over at most once. A null slotId or absent
     * entry returns null, and then no network data is set.
     */
    private fun popResponseFor(slotId: String?): JSONObject? {
        if (slotId == null) return null
        return responses.remove(slotId)
    }

    private val responses = ConcurrentHashMap<String, JSONObject>()

    /**
     * Stores the APS banner response for [slotId], replacing any previous one.
     */
    @Suppress("Unused")
    @JvmStatic
    fun setBannerResponse(
        slotId: String,
        response: JSONObject
    ) = setResponse(slotId, IronSource.AD_UNIT.BANNER to response)

    /**
     * Stores the APS interstitial response for [slotId], replacing any previous one.
     */
    @Suppress("Unused")
    @JvmStatic
    fun setInterstitialResponse(
        slotId: String,
        response: JSONObject
    ) = setResponse(slotId, IronSource.AD_UNIT.INTERSTITIAL to response)

    /**
     * Stores the APS rewarded video response for [slotId], replacing any previous one.
     */
    @Suppress("Unused")
    @JvmStatic
    fun setRewardedResponse(
        slotId: String,
        response: JSONObject
    ) = setResponse(slotId, IronSource.AD_UNIT.REWARDED_VIDEO to response)

    private fun setResponse(slotId: String, response: Pair<IronSource.AD_UNIT, JSONObject>) {
        // The adding/replacing wording reflects the map just before this write.
        XMediatorLogger.info(Category.levelPlay) {
            "APS ${if (responses[slotId] == null) "adding" else "replacing"} response for slotId $slotId"
        }
        // The response is wrapped as {adUnit.toString(): response}, so one stored value carries
        // its ad unit. A later set for the same slotId overwrites it whatever its ad unit.
        responses[slotId] = JSONObject().apply {
            put(response.first.toString(), response.second)
        }
    }

    /**
     * Consumes the stored APS response for [slotId], if any, and passes it to
     * [IronSource.setNetworkData].
     */
    internal fun setLevelPlayAPSNetworkDataFor(slotId: String?) {
        (popResponseFor(slotId) ?: return)
            .also { XMediatorLogger.info(Category.levelPlay) { "APS setting params for slotId $slotId" } }
            .let { IronSource.setNetworkData("APS", it) }
    }
}
