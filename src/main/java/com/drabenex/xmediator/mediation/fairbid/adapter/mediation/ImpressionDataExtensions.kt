/*
 * Maps FairBid impression data to load info, with the creative id and the demand source as the
 * network.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter.mediation

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.fyber.fairbid.ads.ImpressionData

internal fun ImpressionData.toAdapterLoadInfo() = AdapterLoadInfo(creativeId = creativeId, network = demandSource)
