/*
 * Lazily formats the exception into a webview info error message through
 * WebViewInfoErrorFormatter, starting from a fixed prefix.
 */
package com.weldedor.android.xmediator.core.internal

private class WebViewInfoErrorMessage(
    private val exception: Exception
) : () -> Any? {
    override fun invoke(): Any? = WebViewInfoErrorFormatter.format(
        exception,
        StringBuilder("Error retrieving webview info: ")
    )
}
