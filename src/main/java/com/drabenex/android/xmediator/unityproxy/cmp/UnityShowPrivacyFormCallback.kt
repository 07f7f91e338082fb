/*
 * Callback that CMPProviderProxy.showPrivacyForm calls once the form finishes.
 */
package com.drabenex.android.xmediator.unityproxy.cmp

/** Implemented by the Unity game: told once the privacy form is done, with the error reason or null. */
interface UnityShowPrivacyFormCallback {
    fun onComplete(errorReason: String?)
}
