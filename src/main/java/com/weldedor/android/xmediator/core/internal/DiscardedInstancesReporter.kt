/*
 * Collects waterfall instances that did not reach the already-loaded state, then sends them to a
 * DiscardedInstancesRepository as reports tagged with a waterfall id. addDiscardedInstances must
 * run before reportDiscardedInstances for anything to be reported. Both methods stop early when
 * the discarded-reporting toggle is off. The cache lookups from ConfigurationCacheService only log
 * and return nothing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.Collections

internal class DiscardedInstancesReporter(
    private val discardedCachedInstancesRepository: DiscardedInstancesRepository
) : ConfigurationCacheService {

    /**
     * The synchronized wrapper makes each addAll atomic. This class never clears the list, so it
     * grows with every add.
     */
    private val discardedWaterfallInstances = Collections.synchronizedList(mutableListOf<WaterfallInstance>())

    /**
     * Always empty. It does not expose discardedWaterfallInstances.
     */
    override val discardedInstances: List<CachedInstance>
        get() {
            XMediatorLogger.debug(Category.instanceCaching) { "Getting discarded instances" }
            return emptyList()
        }

    /**
     * Returns null for any input; the also block only logs.
     */
    override fun fetchCachedInstance(instanceValue: InstanceValue): InstanceEntry? =
        null.also {
            XMediatorLogger.debug(Category.instanceCaching) { "Fetching cached instance" }
        }

    override fun discardInstance(instanceValue: InstanceValue): InstanceEntry? =
        null.also {
            XMediatorLogger.debug(Category.instanceCaching) { "Discarding instance" }
        }

    /**
     * Returns false when the toggle is off. Otherwise returns addAll's result, which is true only
     * if at least one instance was kept.
     */
    override fun addDiscardedInstances(waterfallConfigurations: ArrayList<InstanceEntry>): Boolean {
        XMediatorLogger.debug(Category.instanceCaching) { "Adding discarded instances" }

        if (!XMediatorToggles.isInstanceCachingDiscardedReportingEnabled()) {
            XMediatorLogger.debug(Category.instanceCaching) { "Discarded instances reporting is disabled" }
            return false
        }

        val instances = waterfallConfigurations.map { it.instance }
        // An instance whose state is null is kept, because a null status never equals
        // ALREADY_LOADED. For example, statuses ALREADY_LOADED, null and one other give two kept
        // instances.
        val discarded = instances.filter {
            it.state?.status != LoadState.ALREADY_LOADED
        }

        return discardedWaterfallInstances.addAll(discarded)
    }

    /**
     * Returns null when the toggle is off or waterfallId is null, checked in that order. Otherwise
     * returns whatever the repository's report returns.
     */
    override fun reportDiscardedInstances(waterfallId: Float?): String? {
        XMediatorLogger.debug(Category.instanceCaching) { "Reporting discarded instances" }

        if (!XMediatorToggles.isInstanceCachingDiscardedReportingEnabled()) {
            XMediatorLogger.debug(Category.instanceCaching) { "Discarded instances reporting is disabled" }
            return null
        }

        if (waterfallId == null) {
            XMediatorLogger.debug(Category.instanceCaching) { "No waterfall id to report discarded instances" }
            return null
        }

        // Builds one report for every instance collected since creation, not just the latest
        // waterfall. The list's lock is held while it is read, as addAll holds it while writing.
        val reports = synchronized(discardedWaterfallInstances) {
            discardedWaterfallInstances.map {
                DiscardedInstanceReport(
                    partnerId = it.configuration.id,
                    waterfallId = waterfallId,
                    notifyParams = it.configuration.notifyParams
                )
            }
        }
        // When nothing has been collected, an empty list is still sent to the repository.
        return discardedCachedInstancesRepository.report(reports)
    }
}
