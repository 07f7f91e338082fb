/*
 * Gives Mintegral log lines their Category, and each read builds a new one.
 */
package com.drabenex.xmediator.mediation.mintegral.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.mintegral: Category get() = Category("Mintegral")
