package com.weldedor.android.xmediator.core.api

import com.drabenex.xmediator.core.api.XMediatorSdk
import com.weldedor.android.xmediator.core.internal.ConsentSource
import com.weldedor.android.xmediator.core.internal.DefaultConsentSource
import kotlin.jvm.JvmStatic

/**
 * Every getter reads from one DefaultConsentSource, made when this object is first used.
 */
object ConsentUtils {
    private val consentSource: ConsentSource

    init {
        val application = { XMediatorSdk.application }
        // This runs once; the source reads the SDK's application on each getter call, so a
        // getter called before the SDK has started finds no consent data.
        consentSource = DefaultConsentSource(application)
    }

    @JvmStatic
    fun getUsPrivacyString(): String? {
        return consentSource.consentData.getUsPrivacyString()
    }

    @JvmStatic
    fun getTcString(): String? {
        return consentSource.consentData.getTcString()
    }

    @JvmStatic
    fun getAcString(): String? {
        return consentSource.consentData.getAcString()
    }

    @JvmStatic
    fun hasAcConsent(vendorId: Int): Boolean? {
        return consentSource.hasAcConsent(vendorId)
    }

    @JvmStatic
    fun hasTcConsent(vendorId: Int): Boolean? {
        return consentSource.hasTcConsent(vendorId)
    }

    @JvmStatic
    fun getGdprApplies(): Int {
        return consentSource.getGdprApplies()
    }
}
