/*
 * Tracks the status of ad placements for one cache type and chooses which ones to load next. Eager
 * placements start in an ordered concurrent set of PlacementEvent entries. Lazy ones wait in a
 * separate list until restorePlacement copies them into that set. updateStatus and refillOnClose
 * replace an entry with a fresh copy that carries a new timestamp. getNextPlacements reads those
 * statuses together with the cache size and the priority order from adCacheService.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList

class AdPlacementProvider(
    eagerPlacements: List<Placement>,
    lazyPlacements: List<Placement>,
    private val placementProviderConfig: PlacementProviderConfig,
    private val adCacheService: AdCacheService,
    private val timeProvider: Clock,
    private val adCacheType: AdCacheType,
) : AdPlacementSource, AdCacheService.Listener {

    /**
     * Holds the entries that can be selected. Entries are never changed in place; they are removed
     * and re-added as copies, so the set orders each changed entry again on insertion.
     */
    private val availableEntries = ConcurrentSkipListSet(eagerPlacements.toEntries())
    /**
     * Lazy entries stay here in their first IDLE state; only copies move into availableEntries.
     */
    private val lazyEntries = CopyOnWriteArrayList(lazyPlacements.toEntries())
    private val tag = "$adCacheType(provider)"

    /**
     * Runs after the property initializers above, so both entry collections already exist by the
     * time adCacheService can first call back into this listener.
     */
    init {
        adCacheService.register(this)
    }

    /**
     * Returns null for an id that is unknown or that is still only lazy.
     */
    override fun getStatus(placementId: String): PlacementStatus? =
        availableEntries.firstOrNull { it.placement.id == placementId }?.status

    /**
     * Adding the index gives each entry of one list a distinct timestamp in list order, e.g. now()
     * = 1000 gives 1000, 1001 and 1002 for three placements.
     */
    private fun List<Placement>.toEntries(): ArrayList<PlacementEvent> =
        mapIndexedTo(ArrayList<PlacementEvent>(size)) { index, placement ->
            PlacementEvent(
                placement,
                timeProvider.now() + index,
                PlacementStatus.IDLE,
            )
        }

    override fun getNextPlacements(): List<Placement> {
        val availablePlacements = mutableListOf<PlacementEvent>().apply {
            // IDLE entries are always candidates.
            addAll(availableEntries.filter { entry -> entry.status == PlacementStatus.IDLE })
            // Single-load entries join only while the cache is below its size limit.
            addAll(
                availableEntries.filter { entry ->
                    entry.status == PlacementStatus.SANITIZED_SINGLE_LOAD &&
                        adCacheService.size() < placementProviderConfig.cacheSizeLimit
                },
            )
            // Completed non-refillable entries are a fallback, used only when nothing above
            // qualified.
            if (isEmpty()) {
                addAll(
                    availableEntries.filter { entry ->
                        entry.status == PlacementStatus.COMPLETED && !entry.placement.isRefillable
                    },
                )
            }
        }

        val priorityOrder = adCacheService.priorityOrder()
        availablePlacements.sortWith(PlacementPriorityComparator(priorityOrder))
        // e.g. with nextPlacementsLimit 2 and five candidates, only the first two after sorting
        // are kept.
        val nextPlacements = availablePlacements.take(placementProviderConfig.nextPlacementsLimit)

        val cacheReachLimit = adCacheService.size() >= placementProviderConfig.cacheSizeLimit
        // all on an empty list is true, so an empty selection with a full cache also takes the
        // empty branch.
        val missingIdleElements = nextPlacements.all { entry -> entry.status != PlacementStatus.IDLE }
        // With a full cache, a selection of only single-load or completed entries is dropped. A
        // single IDLE entry is enough to return the whole list.
        return if (cacheReachLimit && missingIdleElements) {
            Logger.debug(tag, NoNextPlacementsLog)
            emptyList()
        } else {
            Logger.debug(tag, NextPlacementsLog(nextPlacements))
            nextPlacements.map { entry -> entry.placement }
        }
    }

    override fun restorePlacement(placement: Placement) {
        // Only placements declared as lazy can be restored; any other placement is ignored.
        val entry = lazyEntries.firstOrNull { entry -> entry.placement == placement } ?: return
        // Skips the add when the placement is already available, so repeated calls don't add it
        // twice.
        if (availableEntries.none { innerEntry -> innerEntry.placement == placement }) {
            Logger.debug(tag, AddLazyPlacementLog(entry))
            availableEntries.add(entry.copy())
        }
    }

    override fun updateStatus(placementId: String, status: PlacementStatus, stage: PlacementStage) {
        // Unknown ids are ignored.
        val entry = availableEntries.firstOrNull { entry -> entry.placement.id == placementId } ?: return
        val isPlacementRefillable = entry.placement.isRefillable
        // A refillable placement accepts IDLE only at the CLOSE stage.
        if (isPlacementRefillable && stage == PlacementStage.CLOSE && status == PlacementStatus.IDLE) {
            Logger.debug(tag, PlacementStatusLog(entry, status))
            availableEntries.remove(entry)
            availableEntries.add(entry.copy(status = status, timestamp = timeProvider.now()))
        } else if (!isPlacementRefillable || (isPlacementRefillable && status != PlacementStatus.IDLE)) {
            Logger.debug(tag, PlacementStatusLog(entry, status))
            availableEntries.remove(entry)
            availableEntries.add(entry.copy(status = status, timestamp = timeProvider.now()))
        }
    }

    override fun refillOnClose(cacheableAds: ArrayList<CacheableAd>) {
        if (XMediatorToggles.adRepositoryFillOnCloseEnabled) {
            // Matches are collected first and changed afterwards, so the set is not altered while
            // it is being iterated.
            val refillEvents = mutableListOf<PlacementEvent>()
            // An entry qualifies when it is refillable and COMPLETED, and its id matches the
            // placementId of any given ad's request.
            availableEntries.forEach { entry ->
                if (
                    cacheableAds.any { ad ->
                        entry.placement.isRefillable &&
                            entry.placement.id == ad.request.placementId &&
                            entry.status == PlacementStatus.COMPLETED
                    }
                ) {
                    refillEvents.add(entry)
                }
            }

            refillEvents.forEach { entry ->
                Logger.info(tag, PlacementFillLog(entry))
                // SANITIZED_SINGLE_LOAD makes the entry selectable again by getNextPlacements
                // while the cache has room.
                val status = PlacementStatus.SANITIZED_SINGLE_LOAD
                Logger.debug(tag, PlacementStatusLog(entry, status))
                availableEntries.remove(entry)
                availableEntries.add(entry.copy(status = status, timestamp = timeProvider.now()))
            }
        }
    }

    override fun getRunningPlacements(): ArrayList<Placement> =
        availableEntries
            .filter { entry -> entry.status == PlacementStatus.RUNNING }
            .mapTo(ArrayList()) { entry -> entry.placement }

    override fun isReady(placementId: String): Boolean =
        availableEntries
            .firstOrNull { entry -> entry.placement.id == placementId }.let {
                // False for unknown ids, for non-cacheable placements and for placements still
                // RUNNING.
                it != null && it.placement.isCacheable && it.status != PlacementStatus.RUNNING
            }

    override fun hasPlacement(placementId: String): Boolean {
        // Lazy placements count as existing even before restorePlacement moves them in.
        val exists = availableEntries.any { it.placement.id == placementId } ||
            lazyEntries.any { it.placement.id == placementId }
        Logger.info(tag, PlacementExistsLog(placementId, exists))
        return exists
    }

    override fun toString() = "AdPlacementProvider($adCacheType)"
}
