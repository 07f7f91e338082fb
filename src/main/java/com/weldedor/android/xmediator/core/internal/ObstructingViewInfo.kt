/*
 * Holds a view's class names and content description, all mutable and defaulting to null.
 */
package com.weldedor.android.xmediator.core.internal

internal data class ObstructingViewInfo(
    var className: String? = null,
    var parentClassname: String? = null,
    var contentDescription: String? = null,
)
