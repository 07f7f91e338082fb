/*
 * Logging categories for the public ad APIs; each getter builds a new Category with a fixed name
 * on every access.
 */
package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.xMediatorAds: Category
    get() = Category("XMediatorAds")

internal val Category.Companion.rewardedAds: Category
    get() = Category("RewardedAds")

internal val Category.Companion.bannerAds: Category
    get() = Category("BannerAds")
