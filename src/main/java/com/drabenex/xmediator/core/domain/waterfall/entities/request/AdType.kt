/*
 * Lists the ad types a placement loads; each name is sent in the waterfall request.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

enum class AdType { BANNER, INTERSTITIAL, REWARDED }
