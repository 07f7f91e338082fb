/*
 * Pushes the mediator's consent settings into BidMachine's global SDK state and defines this
 * adapter's logging category. Each call writes only the non-null fields, so a value set by an
 * earlier call stays in the SDK until a later call replaces it.
 */
package com.drabenex.xmediator.mediation.stack.utils

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import io.bidmachine.BidMachine

val Category.Companion.stack: Category get() = Category("Stack")

object Stack {
    /** Pushes the consent to the SDK. A null field leaves the SDK's setting as it was. */
    fun updateConsent(consent: ConsentConfiguration) {
        // The configuration is logged before any write, so nulls show up in debug output as well.
        XMediatorLogger.debug(Category.stack) { "updateConsent: $consent" }
        consent.hasUserConsent?.let { BidMachine.setConsent(it) }
        // IAB US privacy string with the opt-out-of-sale flag taken from doNotSell
        consent.doNotSell?.let { BidMachine.setUSPrivacyString(if (it) "1-Y-" else "1-N-") }
        consent.isChildDirected?.let { BidMachine.setCoppa(it) }
    }
}
