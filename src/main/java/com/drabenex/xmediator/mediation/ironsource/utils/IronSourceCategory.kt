/*
 * Gives log lines a Category named for IronSource, built anew on each read.
 */
package com.drabenex.xmediator.mediation.ironsource.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.ironSource: Category
    get() = Category("IronSource")
