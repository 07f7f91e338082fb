/*
 * Decides whether the privacy form may be shown and shows it as a dialog that cannot be cancelled.
 * It writes the user's choice back into the SDK's consent information and leaves the other fields
 * as they were.
 */
package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.CMPDebugGeography

/**
 * The privacy form. It is available when CMP automation is on in the consent information and
 * the debug geography, when one is set, is one where consent is asked. The user's accept or
 * decline is stored as their consent; reset forgets it.
 */
class CMPProviderService internal constructor() {

    class Error(val reason: String)

    fun isPrivacyFormAvailable(context: Context): Boolean {
        val consent = XMediatorSdk.getConsentInformation()
        val geography = consent.cmpDebugSettings?.cmpDebugGeography
        /**
         * A null debug geography counts as available: with automation on and no debug settings
         * this returns true, while NOT_EEA returns false.
         */
        return consent.isCMPAutomationEnabled && geography != CMPDebugGeography.NOT_EEA
    }

    fun reset(activity: Activity) = store(null)

    fun showPrivacyForm(activity: Activity, callback: (Error?) -> Unit) {
        if (!isPrivacyFormAvailable(activity)) {
            callback(Error("Privacy form not available"))
            return
        }
        // The dialog cannot be cancelled, so the callback fires only after Accept or Decline, with
        // null, once the choice is stored.
        AlertDialog.Builder(activity)
            .setTitle("Privacy")
            .setMessage("Do you agree to the use of your data for personalised ads?")
            .setPositiveButton("Accept") { _, _ -> store(true).also { callback(null) } }
            .setNegativeButton("Decline") { _, _ -> store(false).also { callback(null) } }
            .setCancelable(false)
            .show()
    }

    /**
     * reset passes null, so hasUserConsent goes back to unset.
     */
    private fun store(hasUserConsent: Boolean?) =
        XMediatorSdk.setConsentInformation(XMediatorSdk.getConsentInformation().copy(hasUserConsent = hasUserConsent))
}
