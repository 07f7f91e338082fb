/*
 * Callback through which XMediatorProxy.start hands the start's result to the Unity game.
 */
package com.drabenex.android.xmediator.unityproxy

import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto

/** Implemented by the Unity game: told once the SDK's start is done. */
interface UnityInitListener {
    fun onInitCompleted(initResult: InitResultDto)
}
