/*
 * Logging category that tags the Vungle adapter's log lines.
 */
package com.drabenex.xmediator.mediation.vungle.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.vungle: Category get() = Category("Vungle")
