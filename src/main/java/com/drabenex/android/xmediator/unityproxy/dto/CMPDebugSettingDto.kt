/*
 * Carries the CMP debug geography as a nullable Int and converts it to and from CMPDebugSettings.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.CMPDebugGeography
import com.drabenex.xmediator.core.api.entities.CMPDebugSettings

class CMPDebugSettingDto
internal constructor(private val cmpDebugGeography: Int?) {
    internal fun toCMPDebugSettings(): CMPDebugSettings {
        return CMPDebugSettings(
            cmpDebugGeography = cmpDebugGeography?.let {
                CMPDebugGeography.from(it)
            }
        )
    }

    companion object {
        /**
         * Reverse of toCMPDebugSettings: it stores the geography's value, or null when no
         * geography is set.
         */
        internal fun from(cmpDebugSettings: CMPDebugSettings): CMPDebugSettingDto {
            return CMPDebugSettingDto(
                cmpDebugGeography = cmpDebugSettings.cmpDebugGeography?.value
            )
        }
    }
}
