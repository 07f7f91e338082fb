/*
 * Log topics for the FairBid adapter's messages; each read builds a new Category.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.fairBid: Category get() = Category("FairBid")
val Category.Companion.fairBidPostbid: Category get() = Category("FairBidPostbid")
