/*
 * Why a network could not start or load. Through toString, the objects print their simple name,
 * such as Initialization.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

sealed class AdapterLoadError {
    /** The network answered the request with an error. */
    data class RequestFailed(
        val code: Int? = null,
        val reason: String? = null,
        val message: String? = null,
    ) : AdapterLoadError()

    /** The params lack what the adapter needs. */
    object InvalidConfiguration : AdapterLoadError()
    object Unexpected : AdapterLoadError()
    object Initialization : AdapterLoadError()
    object ReInitialization : AdapterLoadError()

    /**
     * The data class keeps its generated toString, which lists code, reason and message.
     */
    override fun toString(): String = javaClass.simpleName
}
