package com.drabenex.xmediator.core.domain.consent

/** The user's consent as the networks get it. */
data class ConsentConfiguration(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?,
)
