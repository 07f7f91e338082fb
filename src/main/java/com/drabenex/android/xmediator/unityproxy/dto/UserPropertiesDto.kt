/*
 * Carries the game's user properties and turns them into the core's UserProperties.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties

class UserPropertiesDto(
    val userId: String?,
    val customPropertiesDto: CustomPropertiesDto?,
) {
    /**
     * A missing custom part becomes CustomProperties(emptyMap()), so the core never gets null
     * custom properties from here.
     */
    internal fun toUserProperties() = UserProperties(
        userId = userId,
        customProperties = customPropertiesDto?.toCustomProperties() ?: CustomProperties(emptyMap()),
    )
}
