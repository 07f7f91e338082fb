/*
 * Builds the request payloads for one placement. loadAd makes a LoadedAd from a postbid result and
 * a cache key, and prepareAd makes a PreparedAd from a request id. Both combine the placement data
 * fixed at construction with values read fresh on each call from the device, user, consent, stats,
 * session and cache reporters. A cache report is attached only when
 * XMediatorToggles.sendCacheReport is set; otherwise that field is null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class AdLoader(
    private val placementId: String,
    private val adType: AdType,
    private val isTestMode: Boolean,
    private val isDebug: Boolean,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceProvider,
    private val userPropertiesService: UserPropertiesService,
    private val appStatusProvider: AppStatusProvider,
    private val size: Banner.Size?,
    private val consentRepository: ConsentRepository,
    private val globalStatsReporter: GlobalStatsReporter,
    private val sessionScopeReporter: SessionScopeReporter,
    private val cacheStatusReporter: CacheStatusReporter,
    private val discardedCachedInstancesRepository: DiscardedInstancesRepository,
) {
    /**
     * The session source is fixed to the SessionParamsRepositoryImpl object rather than injected,
     * so every AdLoader reads its session id from the same place.
     */
    private val sessionParamsRepository: SessionParamsRepository = SessionParamsRepositoryImpl

    suspend fun loadAd(
        postbidResult: PostbidResult,
        cacheKey: AdCacheKey,
        requestSettings: RequestSettings,
        customProperties: CustomProperties,
        customMap: Map<String, Any?>,
        experimentKeys: String?
    ): LoadedAd {
        // experimentKeys may be null. The lookup result goes into the last LoadedAd field.
        val discardedInstances = discardedCachedInstancesRepository.getDiscardedInstances(experimentKeys)
        val sessionId = sessionParamsRepository.getSessionId()
        val deviceInfo = deviceProvider.getDeviceInfo()
        val userProperties = userPropertiesService.getUserProperties()
        // Global stats are read before the consent is fetched.
        val globalStats = globalStatsReporter.getStats()
        return LoadedAd(
            sessionId,
            isTestMode,
            isDebug,
            adType,
            placementId,
            postbidResult.userId,
            customProperties,
            requestSettings,
            customMap,
            appDetails,
            deviceInfo,
            userProperties,
            consentRepository.getConsent(),
            globalStats,
            sessionScopeReporter.getReport(),
            when {
                // The cache report is keyed by this ad's cache key id.
                XMediatorToggles.sendCacheReport -> cacheStatusReporter.report(cacheKey.id)
                else -> null
            },
            cacheKey,
            postbidResult,
            discardedInstances
        )
    }

    /**
     * Unlike loadAd, this adds the banner size and the app status. It carries requestId where
     * loadAd carries the postbid user id, and it has no cache key, postbid result or discarded
     * instances. Arguments are evaluated in order, so consent is read after user properties and
     * before the stats.
     */
    suspend fun prepareAd(
        requestId: String,
        requestSettings: RequestSettings,
        customProperties: CustomProperties,
        customMap: Map<String, Any?>
    ) = PreparedAd(
        sessionParamsRepository.getSessionId(),
        isTestMode,
        isDebug,
        adType,
        placementId,
        requestId,
        customProperties,
        requestSettings,
        customMap,
        size,
        appDetails,
        deviceProvider.getDeviceInfo(),
        userPropertiesService.getUserProperties(),
        appStatusProvider.get(),
        consentRepository.getConsent(),
        globalStatsReporter.getStats(),
        sessionScopeReporter.getReport(),
        when {
            // There is no cache key at prepare time, so the report uses a fixed literal key
            // instead.
            XMediatorToggles.sendCacheReport -> cacheStatusReporter.report("m")
            else -> null
        }
    )
}
