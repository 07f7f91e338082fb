package com.drabenex.xmediator.core.api.entities

/** What the app tells of its user, sent with each backend request. */
data class UserProperties(
    val userId: String? = null,
    val customProperties: CustomProperties = CustomProperties(emptyMap()),
)
