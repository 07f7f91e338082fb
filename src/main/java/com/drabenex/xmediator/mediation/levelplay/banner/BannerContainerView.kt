package com.drabenex.xmediator.mediation.levelplay.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * This is a common FrameLayout container view for Levelplay banner adapters.
 *
 * It invokes [visibilityListener] the first time the view is attached and shown.
 * If the view gets hidden or detached, it resets itself, and it invokes the listener again when it gets visible again.
 *
 */
@Suppress("unused")
class BannerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Keeps the listener to one call per stretch of being attached and shown; detaching or hiding
     * resets it.
     */
    private var wasCalled = false
    var visibilityListener : (() -> Unit)? = null

    private fun checkVisibility() {
        // isShown also requires every ancestor to be visible, so a hidden parent holds the call
        // back.
        if (isAttachedToWindow && isShown && !wasCalled) {
            wasCalled = true
            visibilityListener?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        checkVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reset so that attaching again fires the listener again.
        wasCalled = false
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also runs when an ancestor's visibility changes, and checkVisibility still checks
        // isShown.
        if (visibility == View.VISIBLE) checkVisibility()
        else wasCalled = false
    }
}
