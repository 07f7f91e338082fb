/*
 * Presents a waterfall instance through the presenter, handing it the show request, the request's
 * custom properties and a timeout scheduler built from the instance's adapter timeout and a
 * main-looper handler.
 */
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
        presenter.present(
            instance,
            request,
            TimeoutScheduler(
                timeout = instance.adapterConfiguration.timeout,
                handler = Handler(Looper.getMainLooper())
            ),
            customProperties
        )
    }
}
