/*
 * Describes why an adapter failed to show, with an optional code and message.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

sealed class AdapterShowError {
    data class ShowFailed(val code: Int? = null, val message: String? = null) : AdapterShowError()
}
