/*
 * Pushes consent into FairBid's UserInfo and logs it. configConsent forwards GDPR consent and a US
 * privacy string when they are set, then logs the TC consent of Consent.vendorId. toConsent builds
 * that Consent from a ConsentConfiguration.
 */
package com.drabenex.xmediator.mediation.fairbid.utils

import android.content.Context
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Consent
import com.fyber.fairbid.user.UserInfo
import com.weldedor.android.xmediator.core.api.ConsentUtils

/**
 * Assigned only while still null, so it keeps the first Consent passed to configConsent; later
 * calls leave it unchanged.
 */
var lastConsent: Consent? = null
fun configConsent(consent: Consent, context: Context) {
    if (lastConsent == null) {
        lastConsent = consent
    }
    // The TC string itself is not passed to UserInfo here; when it is present, only a log line is
    // written.
    consent.tcString?.let {
        XMediatorLogger.debug(Category.fairBid) { "Configuring consent" }
    }
    consent.hasUserConsent?.let {
        UserInfo.setGdprConsent(it, context)
    }
    consent.doNotSell?.let {
        // IAB US privacy string with the opt-out-of-sale flag taken from doNotSell
        val iabUSPrivacyString = if (it) "1-Y-" else "1-N-"
        UserInfo.setIabUsPrivacyString(iabUSPrivacyString, context)
    }
    Consent.vendorId?.let(::logConsent)
}

private fun logConsent(vendorId: Int?) {
    with(StringBuilder("Consent status of vendorId:")) {
        vendorId?.let {
            append(" $vendorId")
            // The value is appended only when hasTcConsent returns non-null; otherwise the message
            // ends after the id.
            ConsentUtils.hasTcConsent(vendorId)?.let { hasConsentValue ->
                append(" with value: $hasConsentValue")
            }
        }
        XMediatorLogger.debug(Category.fairBid) { toString() }
    }
}

/**
 * The TC string is fetched only when isConsentResolverEnabled is exactly true; false or null
 * leaves tcString null.
 */
fun ConsentConfiguration.toConsent(): Consent = Consent(
    hasUserConsent = hasUserConsent,
    doNotSell = doNotSell,
    isChildDirected = isChildDirected,
    economicArea = economicArea,
    tcString = if (Consent.isConsentResolverEnabled == true) ConsentUtils.getTcString() else null
)
