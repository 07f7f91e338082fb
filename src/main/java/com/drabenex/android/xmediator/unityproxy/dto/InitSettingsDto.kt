package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InitSettings

class InitSettingsDto(
    val test: Boolean,
    val verbose: Boolean,
    val clientVersion: String?,
    val placementIds: Array<String>?,
    val userPropertiesDto: UserPropertiesDto?,
    val consentInformationDto: ConsentInformationDto?,
) {

    /**
     * verbose passes through as is. The placementIds array becomes a set, so duplicate ids
     * collapse. Null nested DTOs stay null.
     */
    internal fun toInitSettings(): InitSettings {
        return InitSettings(
            test = test,
            verbose = verbose,
            clientVersion = clientVersion,
            placementIds = placementIds?.toSet(),
            userProperties = userPropertiesDto?.toUserProperties(),
            consentInformation = consentInformationDto?.toConsentInformation()
        )
    }
}
