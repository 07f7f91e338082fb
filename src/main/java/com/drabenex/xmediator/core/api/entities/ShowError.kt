/*
 * Reasons a show was refused or failed, either returned from a show call or sent to a listener.
 */
package com.drabenex.xmediator.core.api.entities

sealed class ShowError {
    /** Nothing was loaded. */
    object NotRequested : ShowError()

    /** A load is still running. */
    object Loading : ShowError()

    /** The loaded ad can no longer be shown. */
    object NoLongerAvailable : ShowError()

    /** The loaded ad was shown already. */
    object AlreadyUsed : ShowError()

    /** The network failed to show the ad. */
    data class ShowFailed(val adapterCode: Int?, val errorName: String?) : ShowError()

    /**
     * The objects print their simple name, such as Loading, and ShowFailed prints its fields.
     */
    override fun toString(): String = javaClass.simpleName
}
