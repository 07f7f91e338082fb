package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper

internal class PresentAdCoroutine(
    private val presenter: AdPresenter,
    private val instance: WaterfallInstance,
    private val request: ShowRequest
) {
    suspend operator fun invoke() {
        val customProperties = request.customProperties
        val presenterContext = presenter
        val instance = instance
        val showRequest = request
        // The presentation timeout reuses the instance's load timeout, driven by a Handler bound
        // to the main looper.
        presenterContext.present(
            instance,
            showRequest,
            TimeoutScheduler(
                timeout = instance.adapterConfiguration.timeout,
                handler = Handler(Looper.getMainLooper())
            ),
            customProperties
        )
    }
}
