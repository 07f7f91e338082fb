/*
 * Takes rewarded impressions and only writes them to the LevelPlay log at info level, using the
 * impression data's string form; nothing else is done with them.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.ironsource.mediationsdk.impressionData.ImpressionData

/** LevelPlay serves no rewarded adapter, so a rewarded impression is only logged. */
internal object LevelPlayRewardedHandler {
    fun onAdImpression(impressionData: ImpressionData) {
        XMediatorLogger.info(Category.levelPlay) { "Rewarded onAdImpression: impressionData=$impressionData" }
    }
}
