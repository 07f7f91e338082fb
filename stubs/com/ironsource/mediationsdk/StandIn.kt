// Stand-in for the ironSource / LevelPlay SDK: helpers shared by its stand-in classes.
package com.ironsource.mediationsdk

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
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
