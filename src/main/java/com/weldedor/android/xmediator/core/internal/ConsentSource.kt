/*
 * Reads the consent signals a consent platform stored on the device. The shared-preferences
 * implementation serves as both the source and its data.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.SharedPreferences

/** The consent a consent platform left on the device. */
internal interface ConsentSource {
    val consentData: ConsentData

    /**
     * Null means unknown rather than refused.
     */
    fun hasAcConsent(vendorId: Int): Boolean?

    fun hasTcConsent(vendorId: Int): Boolean?

    fun getGdprApplies(): Int

    interface ConsentData {
        fun getUsPrivacyString(): String?
        fun getTcString(): String?
        fun getAcString(): String?
    }
}

/**
 * Reads the IAB keys a consent platform stores in the app's default shared preferences, through
 * the context [context] gives at each read; with no context every value is unknown.
 */
internal class DefaultConsentSource(private val context: () -> Context?) : ConsentSource, ConsentSource.ConsentData {

    /**
     * Looked up again from the current context on every read; the name matches the app's default
     * shared preferences, the package name plus "_preferences".
     */
    private val preferences: SharedPreferences?
        get() = context()?.let { it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE) }

    /**
     * Returns null when there is no context or no such key. For hasTcConsent, a stored "0110"
     * gives true for vendor 2 and null for vendor 5, which lies past the end.
     */
    private fun string(key: String): String? = preferences?.getString(key, null)

    override val consentData: ConsentSource.ConsentData
        get() = this

    override fun getUsPrivacyString(): String? = string("IABUSPrivacy_String")

    override fun getTcString(): String? = string("IABTCF_TCString")

    /**
     * For "2~1.35", hasAcConsent(35) is true and hasAcConsent(7) is false. A string without '~'
     * yields no ids and so false, and no string at all gives null.
     */
    override fun getAcString(): String? = string("IABTCF_AddtlConsent")

    /** The additional consent string is "version~id.id.id": a listed id has consent. */
    override fun hasAcConsent(vendorId: Int): Boolean? =
        getAcString()?.substringAfter('~', "")?.split('.')?.contains(vendorId.toString())

    /** Vendor consents are a string of 0 and 1, the vendor id's position (from 1) telling. */
    override fun hasTcConsent(vendorId: Int): Boolean? =
        string("IABTCF_VendorConsents")?.getOrNull(vendorId - 1)?.let { it == '1' }

    /**
     * -1 stands for unknown, both when the key is missing and when there is no context.
     */
    override fun getGdprApplies(): Int = preferences?.getInt("IABTCF_gdprApplies", -1) ?: -1
}
