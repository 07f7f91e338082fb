/*
 * Holds consent flags as nullable Booleans plus optional CMP debug settings, and converts them to
 * and from the core ConsentInformation. The nested CMPDebugSettingDto is converted in the same
 * step.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.ConsentInformation

class ConsentInformationDto(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val isCMPAutomationEnabled: Boolean?,
    val cmpDebugSettingDto: CMPDebugSettingDto?,
) {

    internal fun toConsentInformation(): ConsentInformation {
        return ConsentInformation(
            hasUserConsent = hasUserConsent,
            doNotSell = doNotSell,
            isChildDirected = isChildDirected,
            isCMPAutomationEnabled = isCMPAutomationEnabled ?: false,
            cmpDebugSettings = cmpDebugSettingDto?.toCMPDebugSettings()
        )
    }

    companion object {
        /**
         * Copies each field as is. The debug settings go through CMPDebugSettingDto.from only when
         * they are present, and stay null otherwise.
         */
        internal fun from(consentInformation: ConsentInformation): ConsentInformationDto {
            return ConsentInformationDto(
                hasUserConsent = consentInformation.hasUserConsent,
                doNotSell = consentInformation.doNotSell,
                isChildDirected = consentInformation.isChildDirected,
                isCMPAutomationEnabled = consentInformation.isCMPAutomationEnabled,
                cmpDebugSettingDto = consentInformation.cmpDebugSettings?.let { CMPDebugSettingDto.from(it) },
            )
        }
    }
}
