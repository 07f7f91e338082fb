/*
 * Checks that consent and user properties set on XMediatorAds before start reach both the
 * networks' init params and the backend. TestNetwork is configured so that the init params can be
 * read from TestNetwork.initParams. The backend's received list gives the start request, which
 * carries the user properties. Consent is global SDK state, so tearDown resets it to a default
 * ConsentInformation for the tests that follow.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.test.TestNetwork
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    @After
    fun tearDown() = XMediatorAds.setConsentInformation(ConsentInformation())

    @Test
    fun `consent and user properties set through XMediatorAds reach the networks and the backend`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val backend = startBackend(
            """{"apps": {"app-1": {"partners": [{"partnerId": "test", "partnerName": "Test",
                "className": "com.drabenex.xmediator.test.TestNetwork", "params": {}, "mode": "MEDIATION"}],
              "placements": []}}}"""
        )
        val consent = ConsentInformation(hasUserConsent = true, doNotSell = false, isChildDirected = true)
        // Both setters run before startSdk, so that the start carries their values.
        XMediatorAds.setConsentInformation(consent)
        XMediatorAds.setUserProperties(UserProperties(userId = "user-1"))
        startSdk(activity, "app-1")
        // The backend is stopped before the assertions. received still holds the requests it took
        // in.
        backend.stop()

        assertEquals(consent, XMediatorAds.consentInformation)
        // Each consent field reaches the network under its own key in the init params, with values
        // true, false, true taken from the consent above. The third key has a different prefix
        // from the other two.
        assertEquals(
            listOf(true, false, true),
            listOf(
                "com_drabenex_xmediator_has_user_consent", "com_drabenex_xmediator_do_not_sell",
                "com_weldedor_xmediator_is_child_directed",
            ).map { TestNetwork.initParams!![it] },
        )
        // single() means the start sent exactly one request to the backend.
        assertEquals("user-1", backend.received.single()["userProperties"].asJsonObject["userId"].asString)
    }
}
