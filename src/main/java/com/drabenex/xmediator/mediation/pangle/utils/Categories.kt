/*
 * Gives Pangle waterfall logs and Pangle bidding logs separate Categories, each built anew on
 * every read.
 */
package com.drabenex.xmediator.mediation.pangle.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.pangle: Category get() = Category("Pangle")
val Category.Companion.pangleBidding: Category get() = Category("PangleBidding")
