/*
 * Builds a Consent value from a mediation parameter map. Each flag is read with a safe cast, so a
 * missing or mistyped entry gives null. On first use it also records two adapter-wide settings in
 * the companion object.
 */
package com.drabenex.xmediator.mediation.mintegral

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?
) {

    companion object {

        internal var isConsentResolverEnabled: Boolean? = null
        internal var tcfVendorId: Int? = null

        private fun Map<String, Any?>.getVendorId(): Int? = (this["tcf_vendor_id"] as? String)?.toIntOrNull()

        private fun Map<String, Any?>.isConsentResolverEnabled(): Boolean = this["adapter_consent_resolver"] as? Boolean ?: false

        fun createFrom(params: Map<String, Any?>): Consent {
            // Each setting is filled only while it is still null. The resolver flag defaults to
            // false, so the first map fixes it for good. A map without a parseable tcf_vendor_id
            // leaves the vendor id null, so the next call tries again.
            if(isConsentResolverEnabled == null)
                isConsentResolverEnabled = params.isConsentResolverEnabled()
            if(tcfVendorId == null)
                tcfVendorId = params.getVendorId()

            return Consent(
                hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
                doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
                isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
                economicArea = params["com_drabenex_xmediator_economic_area"]?.toString()
            )
        }
    }
}
