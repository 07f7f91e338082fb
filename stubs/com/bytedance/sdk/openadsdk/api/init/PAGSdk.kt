// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api): init, and what its ads share.
package com.bytedance.sdk.openadsdk.api.init

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView

interface PAGInitCallback {
    fun success()
    fun fail(code: Int, message: String?)
}

object PAGSdk {
    internal lateinit var context: Context
    private var initialized = false

    @JvmStatic
    fun init(context: Context, appId: String, callback: PAGInitCallback) {
        this.context = context.applicationContext
        post {
            if (appId.isEmpty()) {
                callback.fail(4000, "app id is empty")
            } else {
                initialized = true
                callback.success()
            }
        }
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = initialized

    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    internal fun hasNoFill(slotId: String) = slotId.isEmpty() || slotId.startsWith("nofill")

    internal const val NO_FILL = 20001

    /** Puts up a plain dialog over the activity; a click on its content is a click on the ad. */
    internal fun showDialog(activity: Activity, onClick: () -> Unit, onDismiss: () -> Unit) {
        val content = TextView(activity).apply {
            text = "Pangle ad"
            setOnClickListener { onClick() }
        }
        Dialog(activity).apply {
            setContentView(content)
            setOnDismissListener { onDismiss() }
            show()
        }
    }
}
