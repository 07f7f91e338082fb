/*
 * Why a load ended without an ad. The objects print their bare class name, while RequestFailed
 * keeps its generated form with the message.
 */
package com.drabenex.xmediator.core.api.entities

sealed class LoadError {
    /** Every instance was tried and none filled. */
    object NoFill : LoadError()

    /** The SDK was not started, or its start failed. */
    object SdkNotInitialized : LoadError()

    /** The backend refused the waterfall request or could not be reached. */
    data class RequestFailed(val message: String) : LoadError()

    override fun toString(): String = javaClass.simpleName
}
