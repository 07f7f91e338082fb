/*
 * Builds an AdRepository for an ad type and banner size. It picks a CacheKey for the ad entries
 * and caps entries per try at 5 or 10, depending on a toggle. It also chooses the backing entry
 * service. When the caching configuration has settings for the type and size, that is an
 * AdRepositoryCache with its own config key and the configured max size; otherwise it is
 * ServiceContainer's event queue. resolveCacheEntry makes the same choice on its own.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class AdRepositoryFactory(instanceCachingConfigurationProvider: InstanceCachingConfigurationProvider) {

    private val cachingConfigProvider: CachingConfigProvider = instanceCachingConfigurationProvider

    fun createCache(adType: AdType, size: Banner.Size?): AdRepository = AdRepository(
        key = adType.key(size),
        maxSizePerTry = when {
            // The small-cache toggle lowers the per-try limit from 10 to 5.
            XMediatorToggles.isAdRepositorySmallCache -> 5
            else -> 10
        },
        entry = cachingConfigProvider
            .getCachingConfig()
            ?.getSettings(adType, size)
            ?.let {
                // This is reached only when both getCachingConfig and getSettings return non-null;
                // if either is null, the event queue is used.
                AdRepositoryCache(
                    key = adType.configKey(size),
                    adConfigRepository = ServiceContainer.eventScheduler.value,
                    maxSize = it.maxCacheSize
                )
            } ?: ServiceContainer.eventQueue.value
    )

    /**
     * Makes the same choice as the entry argument in createCache. Each call builds a new
     * AdRepositoryCache, so results are not shared between calls.
     */
    fun resolveCacheEntry(adType: AdType, size: Banner.Size?): ConfigurationCacheService = cachingConfigProvider
        .getCachingConfig()
        ?.getSettings(adType, size)
        ?.let {
            AdRepositoryCache(
                key = adType.configKey(size),
                adConfigRepository = ServiceContainer.eventScheduler.value,
                maxSize = it.maxCacheSize
            )
        } ?: ServiceContainer.eventQueue.value

    private fun AdType.key(size: Banner.Size?): CacheKey<AdCacheEntry> = when (this) {
        AdType.INTERSTITIAL -> interstitialKey
        AdType.REWARDED -> rewardedKey
        // A null size, or any size other than Mrec or Tablet, maps to the phone key. For example,
        // BANNER with a null size gives bannerPhoneKey.
        AdType.BANNER -> when (size) {
            Banner.Size.Mrec -> bannerMrecKey
            Banner.Size.Tablet -> bannerTabletKey
            else -> bannerPhoneKey
        }
    }

    /**
     * Mirrors key but returns the config-entry keys, so entries and config for the same type and
     * size get different names.
     */
    private fun AdType.configKey(size: Banner.Size?): CacheKey<AdConfigEntry> = when (this) {
        AdType.INTERSTITIAL -> interstitialConfigKey
        AdType.REWARDED -> rewardedConfigKey
        AdType.BANNER -> when (size) {
            Banner.Size.Mrec -> bannerMrecConfigKey
            Banner.Size.Tablet -> bannerTabletConfigKey
            else -> bannerPhoneConfigKey
        }
    }

    /**
     * These keys are created once and shared by every factory instance. Each config key's name is
     * its entry key's name plus "_Config".
     */
    private companion object {
        val interstitialKey = CacheKey<AdCacheEntry>("Interstitial")
        val rewardedKey = CacheKey<AdCacheEntry>("Rewarded")
        val bannerPhoneKey = CacheKey<AdCacheEntry>("BannerPhone")
        val bannerTabletKey = CacheKey<AdCacheEntry>("BannerTablet")
        val bannerMrecKey = CacheKey<AdCacheEntry>("BannerMrec")

        val interstitialConfigKey = CacheKey<AdConfigEntry>("Interstitial_Config")
        val rewardedConfigKey = CacheKey<AdConfigEntry>("Rewarded_Config")
        val bannerPhoneConfigKey = CacheKey<AdConfigEntry>("BannerPhone_Config")
        val bannerTabletConfigKey = CacheKey<AdConfigEntry>("BannerTablet_Config")
        val bannerMrecConfigKey = CacheKey<AdConfigEntry>("BannerMrec_Config")
    }
}
