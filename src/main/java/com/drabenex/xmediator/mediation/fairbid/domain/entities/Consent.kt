/*
 * Reads the user's consent flags from adapter params, keeping each only when it has the expected
 * type.
 */
package com.drabenex.xmediator.mediation.fairbid.domain.entities

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?,
    val tcString: String? = null
) {

    companion object {
        // Filled from the first params that carry them; later calls keep earlier values.
        internal var isConsentResolverEnabled: Boolean? = null
        internal var vendorId: Int? = null

        /**
         * Missing or wrongly typed entries become null, so a has-user-consent value given as the
         * string "true" gives null; economicArea accepts any value through toString, and tcString
         * is never filled here.
         */
        fun createFrom(params: Map<String, Any?>): Consent {
            // A missing key leaves the setting null, so a later call can still fill it.
            if (isConsentResolverEnabled == null) isConsentResolverEnabled = params["adapter_consent_resolver"] as? Boolean
            // The vendor id must arrive as a string of digits, so "12" becomes 12; an Int value or
            // non-numeric text leaves it null.
            if (vendorId == null) vendorId = (params["tcf_vendor_id"] as? String)?.toIntOrNull()
            return Consent(
                hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
                doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
                isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
                economicArea = params["com_drabenex_xmediator_economic_area"]?.toString()
            )
        }
    }
}
