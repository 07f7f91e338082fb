package com.weldedor.android.xmediator.core.internal

/**
 * Adapter configuration of a waterfall instance.
 *
 * @property id The adapter id.
 * @property name The adapter name.
 * @property classname The class name of the adapter.
 * @property mediationKey The [MediationKey] identifying the adapter.
 * @property reportSubNetwork If we should return the subNetwork or not.
 * @property params The adapter params.
 * @property ecpm The instance's ecpm.
 * @property timeout The timeout for the load operation for this instance.
 * @property confidence The instance's confidence.
 * @property mode The configured [AdMode] that should be used.
 * @property priority The instance's priority.
 * @property cacheableFlag The instance's cacheable flag.
 */
internal data class WaterfallAdapterConfiguration(
    val id: String,
    val name: String,
    val classname: String,
    val mediationKey: MediationKey,
    val reportSubNetwork: Boolean,
    val params: Map<String, Any?>,
    val ecpm: Float,
    val timeout: ElapsedTime,
    val confidence: Int,
    val notifyParams: Map<String, Any?>?,
    val mode: AdMode,
    val viewabilityConfiguration: ViewabilityConfig?,
    val priority: Int,
    val cacheableFlag: Boolean
) {
    /**
     * Requires both the cacheable flag and SERVER_BIDDING mode, so a SERVER_BIDDING instance with
     * cacheableFlag false is not server bidding. Declared in the body, so it is excluded from
     * equals, hashCode and copy parameters.
     */
    val serverBidding: Boolean = cacheableFlag && mode == AdMode.SERVER_BIDDING
}
