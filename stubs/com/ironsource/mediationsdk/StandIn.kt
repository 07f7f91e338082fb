// Stand-in for the ironSource / LevelPlay SDK: helpers shared by its stand-in classes.
package com.ironsource.mediationsdk

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

internal fun postMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** An id the stand-in has no fill for. */
internal fun isNoFill(id: String?): Boolean = id.isNullOrEmpty() || id.startsWith("nofill")

/** Puts up a plain dialog over [activity]: shown at once, a click on its content, then its dismissal. */
internal fun showDialog(activity: Activity, onShown: () -> Unit, onClick: () -> Unit, onDismiss: () -> Unit) = postMain {
    Dialog(activity).apply {
        setContentView(TextView(activity).apply { text = "ad"; setOnClickListener { onClick() } })
        setOnDismissListener { onDismiss() }
        show()
    }
    onShown()
}

/**
 * A banner [view]'s impressions: one for each load, the first time the loaded view is on screen (attached, and it and
 * its ancestors visible), and none for a re-attach of the same loaded banner.
 */
internal class BannerImpression(private val view: View, private val report: () -> Unit) {
    private var loaded = false
    private var logged = false

    fun onLoaded() {
        loaded = true
        logged = false
        onScreenChanged()
    }

    /** Once loaded and on screen, the impression is reported on the main looper's next turn. */
    fun onScreenChanged() {
        if (loaded && !logged && view.isAttachedToWindow && view.isShown) {
            logged = true
            postMain(report)
        }
    }
}
