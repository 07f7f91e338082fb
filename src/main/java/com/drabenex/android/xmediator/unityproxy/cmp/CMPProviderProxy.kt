/*
 * Exposes XMediatorAds.CMPProvider's privacy form calls as static methods.
 */
package com.drabenex.android.xmediator.unityproxy.cmp

import android.app.Activity
import android.content.Context
import com.weldedor.android.xmediator.core.api.XMediatorAds

object CMPProviderProxy {

    @JvmStatic
    fun isPrivacyFormAvailable(context: Context): Boolean =
        XMediatorAds.CMPProvider.isPrivacyFormAvailable(context)

    @JvmStatic
    fun reset(activity: Activity) =
        XMediatorAds.CMPProvider.reset(activity)

    /**
     * The callback receives the error's reason, or null when the form completes without an error.
     */
    @JvmStatic
    fun showPrivacyForm(activity: Activity, callback: UnityShowPrivacyFormCallback) =
        XMediatorAds.CMPProvider.showPrivacyForm(activity) { error ->
            callback.onComplete(error?.reason)
        }
}
