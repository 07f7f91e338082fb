/*
 * Logging category for the debugging suite's own log lines.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.debuggingSuite: Category
    get() = Category("DebuggingSuite")
