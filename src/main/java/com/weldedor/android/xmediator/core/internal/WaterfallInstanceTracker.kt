/*
 * Hands out the waterfall's instances one at a time and keeps an ordered list of load outcomes.
 * takeNextInstance reads from a queue built from the resolved data, preferring a cached instance
 * when caching is enabled. recordFailure and recordSuccess append results, and a late success
 * replaces an earlier failure for the same instance while the awaited load is marked skipped.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.asError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.collections.ArrayDeque
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job

/**
 * Tracks the pending [WaterfallInstances][WaterfallInstance] of a waterfall and their load results.
 */
internal class WaterfallInstanceTracker(
    waterfallResolveData: WaterfallResolveData,
    private val instanceCacheService: InstanceCacheService,
    private val configurationCacheService: ConfigurationCacheService
) {
    private val runningJobs = ConcurrentHashMap<String, Job>()
    /**
     * Load being awaited; recordSuccess matches against it by adapter configuration id and clears
     * it after recording it as skipped.
     */
    private val pendingLoad = AtomicReference<PendingLoad?>(null)
    private val pendingInstances = ArrayDeque(toWaterfallInstances(waterfallResolveData.instances))
    /**
     * Outcomes in recording order; a Failed entry can later be overwritten in place by a success.
     */
    private val results = mutableListOf<InstanceResult>()

    private val placementId = waterfallResolveData.waterfallConfig.placementId
    private val waterfallId = waterfallResolveData.waterfallId
    private val mediationId = waterfallResolveData.waterfallConfig.mediationId
    private val waterfallConfig = waterfallResolveData.waterfallConfig
    /**
     * Server-bidding instances that failed with ALREADY_LOADED, each given a tracker with that
     * reason.
     */
    private val alreadyLoaded = mutableListOf<WaterfallInstance>()

    private val adType: AdType = waterfallResolveData.adType
    private val settings: Settings = waterfallResolveData.settings

    private var lastSuccess: InstanceLoadResult.Success? = null

    /**
     * Set only when the taken instance already carries a load tracker.
     */
    private var currentInstance: WaterfallInstance? = null

    fun takeNextInstance(): WaterfallInstance? {
        val nextInstance = pendingInstances.firstOrNull()
        // With instance caching enabled, a cached instance for the next configuration is taken first
        val instance = if (XMediatorToggles.isInstanceCachingEnabled && nextInstance != null) {
            val cacheKey = cacheKeyOf(nextInstance.adapterConfiguration)
            val cached = configurationCacheService.get(cacheKey)
            val cachedInstance = cached?.instance

            XMediatorLogger.debug(Category.waterfall, CachedInstanceLog(cachedInstance, nextInstance))

            // A cached instance does not advance the queue, so the same configuration stays at the
            // front.
            cachedInstance ?: pendingInstances.removeFirstOrNull()
        } else {
            pendingInstances.removeFirstOrNull()
        }

        if (instance?.loadTracker != null) {
            currentInstance = instance
        }

        return instance
    }

    /**
     * An instance that already has a tracker is returned unchanged, so its reason is never
     * overwritten; otherwise a copy gets a tracker with this waterfall's ids and the given reason.
     */
    fun withLoadTracker(instance: WaterfallInstance, reason: LoadReason): WaterfallInstance {
        return instance.takeIf { it.loadTracker != null }
                ?: instance.copy(
                    loadTracker = LoadTracker(
                        waterfallId = waterfallId,
                        placementId = placementId,
                        mediationId = mediationId,
                        reason = reason
                    )
                )
    }

    fun recordFailure(failure: InstanceLoadResult.Failure) {
        if (XMediatorToggles.isInstanceCachingAlreadyLoadedEnabled) {
            val error = failure.error
            // Only a RequestFailed named ALREADY_LOADED on a configuration that is cacheable and
            // in SERVER_BIDDING mode is collected.
            if (error is AdapterLoadError.RequestFailed &&
                error.errorName == "ALREADY_LOADED" &&
                failure.instance.adapterConfiguration.serverBidding
            ) {
                alreadyLoaded += withLoadTracker(failure.instance, LoadReason.ALREADY_LOADED)
            }
        }

        // Elapsed millis become a Duration, e.g. 350 becomes 350 ms.
        val instanceResult = InstanceResult.Failed(
            instanceKey = failure.instance.instanceKey,
            elapsedTime = failure.elapsed.millis.milliseconds,
            instanceError = failure.error.asError()
        )
        results += instanceResult
    }

    /**
     * A success for the awaited load is appended; otherwise it replaces the first Failed entry for
     * the same instance, or, with no such entry, is logged as unmatched and appended.
     */
    fun recordSuccess(success: InstanceLoadResult.Success, nowMillis: Long) {
        val successWithLoadedBy = if (XMediatorToggles.isAdRepository) {
            val loadedBy = withLoadTracker(success.instance, LoadReason.WATERFALL_RESULT)
            success.copy(instance = loadedBy)
        } else {
            success
        }
        lastSuccess = successWithLoadedBy

        val awaitedLoad = pendingLoad.get()
        if (awaitedLoad != null &&
            awaitedLoad.instance.adapterConfiguration.id == successWithLoadedBy.instance.adapterConfiguration.id
        ) {
            results += successWithLoadedBy.toInstanceResult()
        } else {
            for (index in results.indices) {
                val instanceResult = results[index]
                if (isSameInstance(successWithLoadedBy.instance, instanceResult.instanceKey, mediationId) &&
                    instanceResult is InstanceResult.Failed
                ) {
                    val instanceSuccess = successWithLoadedBy.toInstanceResult()

                    // Keeps the replaced failure's elapsed time and list position.
                    results[index] = instanceSuccess.copy(elapsedTime = instanceResult.elapsedTime)

                    // The awaited load is abandoned and recorded as Skipped, timed from its start,
                    // e.g. start 1000 and now 1450 give 450 ms.
                    pendingLoad.get()?.let { skippedLoad ->
                        val instanceKey = skippedLoad.instance.instanceKey
                        val elapsedTime =
                            (nowMillis - skippedLoad.startTime).milliseconds
                        val instanceError = InstanceError.Skipped("previous_instance_loaded")
                        val instanceFailed = InstanceResult.Failed(
                            instanceKey = instanceKey,
                            elapsedTime = elapsedTime,
                            instanceError = instanceError
                        )
                        results += instanceFailed
                        pendingLoad.set(null)
                    }
                    // Stops at the first match, so any later Failed entries for the same instance
                    // remain.
                    return
                }
            }
            XMediatorLogger.debug(Category.waterfall, UnmatchedSuccessLog)
            results += successWithLoadedBy.toInstanceResult()
        }
    }
}
