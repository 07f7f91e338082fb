/*
 * Formats a getAd log message from the request; the text is built only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class GetAdLog(private val request: AdRequest) : () -> String {
    override fun invoke(): String = "getAd: $request"
}
