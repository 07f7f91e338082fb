/*
 * Log categories for Helium code: one for general SDK use and one for postbid adapters.
 */
package com.drabenex.xmediator.mediation.helium.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.helium: Category
    get() = Category("Helium")

val Category.Companion.heliumPostbid: Category
    get() = Category("HeliumPostbid")
