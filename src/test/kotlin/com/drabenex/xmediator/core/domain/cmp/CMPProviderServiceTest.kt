/*
 * Exercises the privacy form path of XMediatorAds.CMPProvider, whose behaviour depends on the
 * ConsentInformation set globally on XMediatorAds before each call. With CMP automation on,
 * showPrivacyForm opens an AlertDialog whose positive button stores consent and calls back with no
 * error. With automation off, or with a debug geography outside the EEA, the callback gets an
 * error reason instead.
 */
package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.drabenex.xmediator.core.api.entities.CMPDebugGeography
import com.drabenex.xmediator.core.api.entities.CMPDebugSettings
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.test.awaitMain
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CMPProviderServiceTest {

    /**
     * Consent information is shared state, so it is reset to the defaults after every test.
     */
    @After
    fun tearDown() = XMediatorAds.setConsentInformation(ConsentInformation())

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val cmp = XMediatorAds.CMPProvider

    @Test
    fun `with CMP automation on the form is shown and the accept is stored and reported`() {
        XMediatorAds.setConsentInformation(ConsentInformation(isCMPAutomationEnabled = true))
        var completed = false
        // Starts as non-null so that assertNull proves the callback ran and cleared it.
        var error: CMPProviderService.Error? = CMPProviderService.Error("not called")

        cmp.showPrivacyForm(activity) { completed = true; error = it }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { completed }

        assertNull(error)
        assertEquals(true, XMediatorAds.consentInformation.hasUserConsent)
        // reset clears the stored consent back to null, not to false.
        cmp.reset(activity)
        assertNull(XMediatorAds.consentInformation.hasUserConsent)
    }

    @Test
    fun `with CMP automation off or outside the consent geography the callback gets the reason`() {
        val reasons = mutableListOf<String?>()
        XMediatorAds.setConsentInformation(ConsentInformation(isCMPAutomationEnabled = false))
        cmp.showPrivacyForm(activity) { reasons += it?.reason }
        XMediatorAds.setConsentInformation(
            ConsentInformation(
                isCMPAutomationEnabled = true,
                cmpDebugSettings = CMPDebugSettings(CMPDebugGeography.NOT_EEA),
            )
        )
        // NOT_EEA makes the form unavailable even with automation on.
        assertFalse(cmp.isPrivacyFormAvailable(activity))
        cmp.showPrivacyForm(activity) { reasons += it?.reason }

        // Both refusals, automation off and the wrong geography, give the same reason text.
        assertEquals(listOf("Privacy form not available", "Privacy form not available"), reasons)
    }
}
