/*
 * Outcome of an SDK start, as given to the initialize callback.
 */
package com.drabenex.xmediator.core.api.entities

/**
 * Sealed, so a when over it has only Success and Failure to cover; InitResultDto reads it with is
 * and as?.
 */
sealed class InitResult {
    /** The configuration came back; each partner says whether its network started. */
    data class Success(val partners: List<PartnerInitResult>) : InitResult()

    /** No configuration: an unknown app key, or the backend could not be reached. */
    data class Failure(val reason: String) : InitResult()
}

/** One partner's start: [error] is null when its network started. */
data class PartnerInitResult(val partnerId: String, val partnerName: String, val error: String?)
