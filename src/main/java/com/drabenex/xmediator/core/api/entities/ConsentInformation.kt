/*
 * Consent entities the app passes into the SDK.
 */
package com.drabenex.xmediator.core.api.entities

/** The user's consent, as the app sets it. A null flag is unknown. */
data class ConsentInformation(
    val hasUserConsent: Boolean? = null,
    val doNotSell: Boolean? = null,
    val isChildDirected: Boolean? = null,
    val isCMPAutomationEnabled: Boolean = false,
    val cmpDebugSettings: CMPDebugSettings? = null,
)

data class CMPDebugSettings(val cmpDebugGeography: CMPDebugGeography?)

/** Where the privacy form acts as if the user were, for testing it. */
enum class CMPDebugGeography(val value: Int) {
    DISABLED(0),
    EEA(1),
    NOT_EEA(2);

    companion object {
        /**
         * Finds the entry whose value matches: 1 gives EEA, and 5 gives null.
         */
        fun from(value: Int): CMPDebugGeography? = values().firstOrNull { it.value == value }
    }
}
