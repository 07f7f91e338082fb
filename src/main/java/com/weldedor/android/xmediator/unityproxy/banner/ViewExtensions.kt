/*
 * View helper that keeps a banner above its siblings.
 */
package com.weldedor.android.xmediator.unityproxy.banner

import android.view.View
import android.view.ViewGroup

/** Brings the view in front of its siblings; does nothing when it is already in front, so no layout is asked. */
fun View.ensureIsOnTop() {
    // A view without a ViewGroup parent has no siblings to move past.
    val parent = parent as? ViewGroup ?: return
    if (parent.indexOfChild(this) != parent.childCount - 1) bringToFront()
}
