/*
 * Formats a load failure log message with the placement id and the error, built only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadFailureLog(private val placementId: String, private val error: AdLoadError): () -> String {
    override fun invoke(): String = "load failure $placementId with error $error"
}
