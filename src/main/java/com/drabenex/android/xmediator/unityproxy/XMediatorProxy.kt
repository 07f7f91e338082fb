/*
 * Static entry calls for the Unity side of the SDK. Each one turns the game's DTOs into core
 * entities, forwards them to XMediatorAds, and turns any answer back into a DTO.
 */
package com.drabenex.android.xmediator.unityproxy

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.UserPropertiesDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.XMediatorAds

/**
 * The class the Unity game calls first: starts the SDK, and sets its consent and user properties.
 * The start is posted to the main thread; its result reaches the listener on the background executor.
 */
@Suppress("unused") // API for Unity
object XMediatorProxy {

    /**
     * Returns before the start has even begun. The result is converted to an InitResultDto, and
     * the listener runs on the single background thread, so it never reaches the game on the main
     * thread.
     */
    @JvmStatic
    fun start(activity: Activity, appKey: String, initSettingsDto: InitSettingsDto, listener: UnityInitListener) =
        MainThreadExecutor.execute {
            XMediatorAds.startWith(activity, appKey, initSettingsDto.toInitSettings()) { result ->
                BackgroundThreadExecutor.execute { listener.onInitCompleted(InitResultDto.from(result)) }
            }
        }

    @JvmStatic
    fun setConsentInformation(consentInformationDto: ConsentInformationDto) =
        XMediatorAds.setConsentInformation(consentInformationDto.toConsentInformation())

    /**
     * Builds a fresh DTO from the current consent on every call, so two reads give two separate
     * objects.
     */
    @JvmStatic
    fun getConsentInformation(): ConsentInformationDto = ConsentInformationDto.from(XMediatorAds.consentInformation)

    /**
     * Replaces the user properties as a whole; UserPropertiesDto decides how a missing custom part
     * is filled in.
     */
    @JvmStatic
    fun setUserProperties(userPropertiesDto: UserPropertiesDto) =
        XMediatorAds.setUserProperties(userPropertiesDto.toUserProperties())
}
