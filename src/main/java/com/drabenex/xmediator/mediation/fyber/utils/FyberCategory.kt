/*
 * A log category labelled "Fyber"; each read builds a new Category.
 */
package com.drabenex.xmediator.mediation.fyber.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.fyber: Category get() = Category("Fyber")
