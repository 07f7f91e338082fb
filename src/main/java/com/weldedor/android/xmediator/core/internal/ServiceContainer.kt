/*
 * Wires the SDK's dependencies together in one process-wide object. Initialization code sets the
 * application, app key, HTTP client, adapters version provider and activity provider. Most other
 * services are then built lazily, on first access, from those values and from each other. The
 * create functions build fresh per-ad objects (controllers, trackers, load orchestrators, banner
 * sessions and bidder loaders) on each call and hand them the shared lazy singletons. Lazy values
 * that call requireApplication or read a lateinit field throw if touched before initialization,
 * and toggles read inside a lazy block are fixed once that value is built.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.short
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayloadFactory
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.DataStoreSelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryImagesRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OkHttpImageDownloader
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.OneShakeDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.CacheNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.HeliumAdaptersNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.MetaViaAdMobNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.NetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.infrastructure.DefaultTestingToolsRepository
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Service container for the xMediator SDK.
 */
internal object ServiceContainer {

    // Configured during SDK initialization
    var application: Application? = null
    /**
     * Read by appInfo and by the app key interceptor on the retrofit client; reading it before
     * assignment throws, and isInitialized reports whether it has been set.
     */
    lateinit var appKey: String
    var mediationVersion: String? = null
    /**
     * Base client for both Retrofit instances: retrofit derives a new client from it with the SDK
     * interceptors, while pingRetrofit uses it unchanged. It must be assigned before either one is
     * first accessed.
     */
    lateinit var okHttpClient: OkHttpClient
    /**
     * Supplies the adapter versions captured in appInfo and used by the reflection-based network
     * status mapper.
     */
    lateinit var adaptersVersionProvider: AdaptersVersionProvider
    /**
     * Handed to banner sessions, bidder loaders and the ad request factory; being lateinit, it
     * must be set before any of those is created.
     */
    lateinit var activityProvider: ToggleableActivityProvider

    /**
     * Built eagerly so that every InstanceLoader and activityEventPublisher share the same bus.
     */
    val eventBus = EventBus(EventBusStore())

    /**
     * Eager single instance shared by the debugging suite repository, the testing tools service
     * and the network status service, so all three see the same network data.
     */
    val networkRepository = InMemoryNetworkRepository()

    fun createBannerSession(
        timeMeasurementTimeProvider: TimeProvider,
        uuid: String,
        activityWeakReference: WeakReference<Activity>,
        adType: AdType,
        size: Banner.Size?,
    ): InstanceLoader {
        // Throws before any adapter work starts if initialization has not supplied the
        // application.
        val app = requireApplication()
        val dispatchers = coroutineContextProvider
        val wrapperProvider = cachingMediationNetworkWrapperProvider
        val dataRepository = storedDataRepository
        val provider = activityProvider
        val adapterProvider = AdapterProvider(
            uuid,
            app,
            activityWeakReference,
            adType,
            size,
            dispatchers,
            wrapperProvider,
            provider,
            dataRepository
        )
        // Each call produces a new AdapterProvider and InstanceLoader, while the dispatchers,
        // wrapper cache, stored data repository and event bus are shared singletons.
        return InstanceLoader(adapterProvider, eventBus, timeMeasurementTimeProvider, uuid, adType, size)
    }

    fun createPlacement(
        placementId: String,
        adType: AdType,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
        uuid: String,
    ): BidderLoader {
        // Only INTERSTITIAL gets the interstitial-specific factories; any other ad type falls
        // through to the default ones. Both factories are chosen by the same test, so a
        // client-side and a server-side factory of the same kind are always paired.
        val bidderAdapterFactory = if (adType == AdType.INTERSTITIAL) InterstitialBidderAdapterFactory()
        else DefaultBidderAdapterFactory()
        val serverBidderAdapterFactory =
            if (adType == AdType.INTERSTITIAL) InterstitialServerBidderAdapterFactory() else DefaultServerBidderAdapterFactory()

        return createPlacementWithFactories(
            placementId,
            bidderAdapterFactory,
            serverBidderAdapterFactory,
            application,
            activityWeakReference,
            uuid
        )
    }

    /**
     * Takes the factories as parameters so callers can supply their own; every other collaborator
     * comes from the container's shared instances.
     */
    fun createPlacementWithFactories(
        placementId: String,
        bidderAdapterFactory: BidderAdapterFactory,
        serverBidderAdapterFactory: ServerBidderAdapterFactory,
        application: Application,
        activityWeakReference: WeakReference<Activity>,
        uuid: String,
    ): BidderLoader {
        return BidderLoader(
            placementId,
            bidderAdapterFactory,
            serverBidderAdapterFactory,
            cachingMediationNetworkWrapperProvider,
            cmpEnrichedConsentRepository,
            getTimeMeasurementProvider(),
            application,
            activityWeakReference,
            uuid,
            activityProvider
        )
    }

    fun createAdController(
        adType: AdType,
        context: Context,
        placementId: String,
        adaptiveRefreshEnabled: Boolean,
        forceNonAdaptiveRefresh: Boolean,
    ): AdController {
        // A Context that is not an Activity yields a WeakReference holding null, so downstream
        // code must tolerate a missing activity.
        val activityWeakReference = WeakReference(context as? Activity)
        val uuid = UUID.randomUUID()
        // One random UUID per controller; the derived adId tags the logger, the event tracker and
        // the placement request, so their output can be matched to one ad.
        val adId = uuid.short()
        val logger = AdTypeLogger(adType.longName, adId)
        val tracker = createEventTracker(placementId, adType, adId)
        val dispatchers = coroutineContextProvider
        val eventTimer = AdEventTimer(tracker, getTimeMeasurementProvider())
        val request = PlacementRequest(
            placementId,
            adId,
            adType,
            activityWeakReference,
            adaptiveRefreshEnabled,
            forceNonAdaptiveRefresh,
            activityEventPublisher
        )
        // Each controller gets a fresh AdState, whereas adPoolManager is shared by all
        // controllers.
        return AdController(
            adId,
            placementId,
            adType,
            dispatchers,
            logger,
            eventTimer,
            request,
            tracker,
            adPoolManager,
            AdState()
        )
    }

    fun createEventTracker(placementId: String, adType: AdType, adId: String?): EventTracker {
        // A new builder and EventsPublisher are made per tracker, but both wrap the shared
        // eventsDispatcher, session service and consent repository.
        val eventBuilder = AnalyticsEventBuilder(
            adType,
            appInfo,
            sessionService,
            retryPolicy,
            cmpEnrichedConsentRepository,
            appScope,
            placementStore,
            EventsPublisher(eventsDispatcher)
        )
        val payloadFactory = EventPayloadFactory(placementId, adType, appInfo, SdkConfiguration)
        val notifier = notifierService
        // The toggle is read once here and passed as a Boolean, so a tracker keeps the value it
        // was created with even if tracking is switched later.
        val shouldTrackEvents = XMediatorToggles.trackingEnabled
        val saveViewerEvent = SaveViewerEvent(
            timeProvider,
            eventViewerRepository,
            preferencesRepository,
            debuggingSuiteRepository
        )
        return EventTracker(
            eventBuilder,
            payloadFactory,
            notifier,
            saveViewerEvent,
            shouldTrackEvents,
            adId,
            discardedInstancesRepository,
            Dispatchers.IO
        )
    }

    /**
     * size defaults to null and waterfallLoadedFactory to DefaultWaterfallLoadedFactory; the
     * banner session passed last to the orchestrator is built with the same uuid, activity
     * reference, ad type and size.
     */
    fun createAdRequest(
        placementId: String,
        adType: AdType,
        uuid: String,
        adaptiveRefreshEnabled: Boolean,
        forceNonAdaptiveRefresh: Boolean,
        activityWeakReference: WeakReference<Activity>,
        size: Banner.Size? = null,
        loadResultNotifier: LoadResultNotifier,
        waterfallLoadedFactory: WaterfallLoadedFactory = DefaultWaterfallLoadedFactory(),
    ): AdLoadOrchestrator {
        // Each call builds its own request builder and EventsPublisher, while the session,
        // consent, placement store and discarded-instances state are shared.
        val requestBuilder = WaterfallRequestBuilder(
            placementId,
            adType,
            adaptiveRefreshEnabled,
            forceNonAdaptiveRefresh,
            appInfo,
            retryPolicy,
            sessionService,
            timerFactory,
            size,
            cmpEnrichedConsentRepository,
            placementStore,
            EventsPublisher(eventsDispatcher),
            RequestOverrides(null, null, null, null),
            discardedInstancesRepository
        )
        // Toggles are read on every call here, unlike the lazy preloadWaterfallLoader, which picks
        // its repository once.
        val toggles = XMediatorToggles
        // The circuit breaker repository is only used when it is enabled and configured
        val waterfallRepository: WaterfallRepository =
            if (toggles.isCircuitBreakerEnabled && circuitBreakerSettings.isEnabled()) {
                // When both checks pass, a circuit breaker configuration must already be stored:
                // the nullable repository is unwrapped with !!, and because it is lazy, a null
                // built earlier stays null.
                circuitBreakerWaterfallRepository!!
            } else {
                defaultWaterfallRepository
            }
        // The orchestrator and its banner session each receive getTimeMeasurementProvider(), which
        // returns the same cached clock for both calls unless the latency toggle changes between
        // them.
        return AdLoadOrchestrator(
            placementId,
            requestBuilder,
            waterfallRepository,
            coroutineContextProvider,
            getTimeMeasurementProvider(),
            appScope,
            uuid,
            loadResultNotifier,
            toggles.isPopulateExtrasEnabled,
            adType,
            DIComponent.notifiedEcpmService,
            toggles,
            createBannerSession(getTimeMeasurementProvider(), uuid, activityWeakReference, adType, size),
            waterfallLoadedFactory
        )
    }

    /**
     * Every lazy value that needs a Context goes through here, so touching one before
     * initialization surfaces as this IllegalStateException and not as a null dereference.
     */
    fun requireApplication(): Application {
        return application
            ?: throw IllegalStateException(
                "Application should not be null. " +
                        "Make sure to call XMediator.initialize() before requesting any ads."
            )
    }

    /**
     * Returns the plain clock when the latency fix is disabled, otherwise the latency fix clock.
     */
    fun getTimeMeasurementProvider(): TimeProvider =
        if (XMediatorToggles.isLatencyFixDisabled) timeProvider else latencyTimeProvider

    /**
     * Uses appKey alone as the initialization marker; it does not check whether application or
     * okHttpClient have been set.
     */
    fun isInitialized(): Boolean = this::appKey.isInitialized

    /**
     * Uses its own default OkHttpClient, so image downloads bypass the configured okHttpClient and
     * all SDK interceptors.
     */
    val imageDownloader: ImageDownloader by lazy {
        OkHttpImageDownloader(OkHttpClient(), InMemoryImagesRepository)
    }

    val consentSnapshotProvider by lazy {
        ConsentSnapshotProvider(ConsentSnapshotMapper, consentSource)
    }

    val sessionStore by lazy { InMemorySessionStore() }

    val sessionService by lazy { SessionService(sessionStore) }

    val consentSource by lazy { DefaultConsentSource(0) }

    /**
     * One DeviceDataRepository is shared by the consent repository and the privacy data service.
     */
    val deviceDataRepository by lazy {
        val app = requireApplication()
        DeviceDataRepository(app, DeviceDataSource(app), DeviceDataFormatter(), DeviceDataMapper())
    }

    val cmpEnrichedConsentRepository by lazy {
        CmpEnrichedConsentRepository(requireApplication(), consentSource, deviceDataRepository)
    }

    val privacyDataService by lazy {
        PrivacyDataService(deviceDataRepository, cmpEnrichedConsentRepository)
    }

    /**
     * One debounced dispatcher on the IO context is shared by eventsDispatcher, adRequestPool and
     * preloadWaterfallLoader.
     */
    val debouncedDispatcher by lazy {
        DebouncedDispatcher(DebounceExecutor(coroutineContextProvider.ioContext, 200L))
    }

    private val packageName by lazy {
        requireApplication().packageName
    }

    /**
     * A missing versionName or any exception from the package lookup falls back to an empty
     * string, so building appInfo does not fail on it.
     */
    private val appVersionName by lazy {
        try {
            requireApplication().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Reads the lateinit appKey and adaptersVersionProvider, so it must not be touched before
     * initialization; the adapter versions are logged and fixed at first access.
     */
    val appInfo by lazy {
        val key = appKey
        val name = packageName
        val version = appVersionName
        val mediation = mediationVersion
        val adapterVersions = adaptersVersionProvider.versions
        XMediatorLogger.info(Category.adaptersVersions) { "Adapters versions: $adapterVersions" }
        AppInfo(key, name, version, mediation, adapterVersions)
    }

    // MARK: - Debugging Suite
    val preferencesService by lazy { PreferencesService(preferencesRepository) }

    /**
     * Like several other repositories here, this reads the application's dataStore, so it needs
     * the application to be set first.
     */
    val preferencesRepository by lazy {
        DataStorePreferencesRepository(requireApplication().dataStore)
    }

    val selectedNetworkRepository by lazy {
        DataStoreSelectedNetworkRepository(requireApplication().dataStore)
    }

    // MARK: - Common
    val coroutineContextProvider by lazy {
        CoroutineDispatchers()
    }

    /**
     * Ties the scope to the shared appVisibilityTracker, which is created on first access here if
     * nothing else has built it yet.
     */
    val appScope by lazy {
        val visibilityTracker = appVisibilityTracker
        val context = CoroutineDispatchers().defaultContext
        AppScope(context, null, visibilityTracker)
    }

    /**
     * The plain clock that getTimeMeasurementProvider returns when the latency toggle is disabled;
     * it also drives the disk cache, expiration policy and placement store.
     */
    val timeProvider: Clock by lazy {
        Clock()
    }

    val latencyTimeProvider by lazy { LatencyFixClock() }

    /**
     * DiskCache and ExpirationPolicy share timeProvider, so cache reads, cleaning and eviction
     * agree on the current time.
     */
    val diskCache by lazy {
        DiskCache(requireApplication(), timeProvider)
    }

    val sdkSettingsRepository by lazy {
        SdkSettingsRepository(requireApplication(), requireApplication().dataStore, expirationPolicy)
    }

    val cacheIndex by lazy { CacheIndex() }

    val cacheIndexRepository by lazy { CacheIndexRepository(cacheIndex) }

    val retryScheduler by lazy { RetryScheduler(retryPolicy) }

    val expirationPolicy by lazy { ExpirationPolicy(timeProvider) }

    val applicationScope by lazy {
        CoroutineScope(CoroutineDispatchers().defaultContext)
    }

    val storedDataRepository by lazy {
        StoredDataRepository(JsonDataStoreStorage(requireApplication().dataStore, Gson()))
    }

    /**
     * The reader here and the cleaner below are built over the same diskCache, expirationPolicy
     * and cacheIndexRepository, so lookups and eviction work against one index.
     */
    val cacheManager by lazy {
        val cache = diskCache
        val policy = expirationPolicy
        val reader = CacheReader(policy, cache)
        CacheManager(reader, cacheIndexRepository)
    }

    val cacheCleaner by lazy {
        val app = requireApplication()
        val indexRepository = cacheIndexRepository
        val cache = diskCache
        val policy = expirationPolicy
        CacheCleaner(app, indexRepository, CacheEvictionPolicy(policy, cache))
    }

    // MARK: - Ad Loading
    val cachingMediationNetworkWrapperProvider by lazy {
        // One wrapper cache is shared by every banner session and bidder loader; the time provider
        // passed to NetworkInitializer is fixed when this is first built.
        CachingMediationNetworkWrapperProvider(
            NetworkWrapperCache(),
            NetworkInitializer(
                coroutineContextProvider,
                appScope,
                cmpEnrichedConsentRepository,
                getTimeMeasurementProvider(),
                configRepository,
                sessionService
            )
        )
    }

    // MARK: - Retrofit Services
    val hostInterceptor: Interceptor by lazy {
        // Checked once, when retrofit first needs the interceptor; with switching off, requests
        // pass through unchanged. The switching path uses pingApi, which comes from pingRetrofit
        // and not from retrofit, so building it does not need this interceptor.
        if (XMediatorToggles.hostSwitchingEnabled) {
            val hostRepository = HostRepository(DataStoreHostStorage(requireApplication().dataStore))
            val pingService = PingService(pingApi)
            HostSwitchingInterceptor(HostSwitcher(hostRepository, pingService, coroutineContextProvider))
        } else {
            PassThroughInterceptor()
        }
    }

    val retrofit: Retrofit by lazy {
        // The base URL is taken from HostSupplier once, at first access, and is not re-read
        // afterwards.
        val builder = Retrofit.Builder()
            .baseUrl(HostSupplier.getHost())
            .addConverterFactory(GsonConverterFactory.create())
        val client = okHttpClient
        // OkHttp runs application interceptors in the order they are added, so host switching runs
        // before the common headers, the request signature and the app key interceptor.
        val interceptors = listOf<Interceptor>(
            hostInterceptor,
            CommonHeadersInterceptor(),
            RequestSignatureInterceptor(SdkConfiguration, RequestIdGenerator(), TimestampSource()),
            AppKeyInterceptor(appKey, configRepository, sessionService, retryPolicy, SdkConfiguration),
        )
        // newBuilder leaves okHttpClient itself unmodified, so pingRetrofit still gets the client
        // without these interceptors.
        val clientBuilder = client.newBuilder()
        for (interceptor in interceptors) {
            clientBuilder.addInterceptor(interceptor)
        }
        builder.client(clientBuilder.build()).build()
    }

    // Plain Retrofit instance without the SDK interceptors, used by the ping endpoint
    val pingRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(HostSupplier.getHost())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * These four APIs are all created from retrofit, so each of their calls carries the SDK
     * interceptors.
     */
    val initializationApi: InitializationApi by lazy { retrofit.create(InitializationApi::class.java) }

    val waterfallApi: WaterfallApi by lazy { retrofit.create(WaterfallApi::class.java) }

    val notifierApi: NotifierApi by lazy { retrofit.create(NotifierApi::class.java) }

    val configApi: ConfigApi by lazy { retrofit.create(ConfigApi::class.java) }

    // MARK: - Ping Services
    val pingApi: PingApi by lazy { pingRetrofit.create(PingApi::class.java) }

    // MARK: - Config Services
    val configRepository by lazy {
        DataStoreConfigRepository(requireApplication().dataStore)
    }

    val identifierProvider by lazy { DefaultIdentifierProvider() }

    // MARK: - Initialization
    val initializationService by lazy {
        InitializationService(
            initializationApi,
            SharedPreferencesStorage(requireApplication()),
            identifierProvider
        )
    }

    // MARK: - Waterfall Services
    val circuitBreakerStateRepository by lazy {
        // Uses secondaryDataStore, while the circuit breaker settings below read the primary
        // dataStore.
        DataStoreCircuitBreakerStateRepository(
            requireApplication().secondaryDataStore,
            identifierProvider
        )
    }

    val circuitBreakerSettings by lazy {
        DataStoreCircuitBreakerSettings(requireApplication().dataStore)
    }

    /**
     * Read once on first access; a configuration stored later is not picked up by this cached
     * value or by circuitBreakerWaterfallRepository.
     */
    val circuitBreakerConfiguration by lazy {
        circuitBreakerSettings.configuration()
    }

    val defaultWaterfallRepository by lazy {
        DefaultWaterfallRepository(waterfallApi)
    }

    // Null when no circuit breaker configuration is stored
    val circuitBreakerWaterfallRepository by lazy {
        // Wraps waterfallApi in CircuitBreakerWaterfallApi but keeps the same
        // DefaultWaterfallRepository type, so callers can swap it for defaultWaterfallRepository.
        circuitBreakerConfiguration?.let {
            DefaultWaterfallRepository(
                CircuitBreakerWaterfallApi(
                    waterfallApi,
                    circuitBreakerStateRepository,
                    coroutineContextProvider,
                    it
                )
            )
        }
    }

    val instanceRegistry by lazy { InstanceRegistry() }

    val eventsDispatcher by lazy { EventsDispatcher(debouncedDispatcher) }

    /**
     * Shared by every event tracker, request builder, the preload loader and the discarded
     * instances reporter, so all of them record into one in-memory store.
     */
    val discardedInstancesRepository by lazy { InMemoryDiscardedInstancesRepository(CurrentTimeSource()) }

    val discardedInstancesReporter by lazy {
        DiscardedInstancesReporter(discardedInstancesRepository)
    }

    /**
     * Depends on adRequestFactory, which depends on preloadWaterfallLoader, so the first access
     * here builds that whole chain.
     */
    val adRequestPool by lazy {
        AdRequestPool(
            eventsDispatcher,
            adRequestFactory,
            instanceRegistry,
            coroutineContextProvider,
            DefaultPoolSettings,
            debouncedDispatcher
        )
    }

    /**
     * The repository is chosen once, on first access, unlike createAdRequest, which re-checks the
     * toggles on each call; the same stored-configuration precondition for !! applies.
     */
    val preloadWaterfallLoader by lazy {
        val waterfallRepository: WaterfallRepository =
            if (XMediatorToggles.isCircuitBreakerEnabled && circuitBreakerSettings.isEnabled()) {
                circuitBreakerWaterfallRepository!!
            } else {
                defaultWaterfallRepository
            }
        PreloadWaterfallLoader(
            waterfallRepository,
            coroutineContextProvider,
            getTimeMeasurementProvider(),
            appScope,
            appInfo,
            retryPolicy,
            sessionService,
            timerFactory,
            cmpEnrichedConsentRepository,
            placementStore,
            eventsDispatcher,
            debouncedDispatcher,
            discardedInstancesRepository
        )
    }

    val adRequestFactory by lazy {
        val app = requireApplication()
        val waterfallLoader = preloadWaterfallLoader
        val dispatcher = eventsDispatcher
        AdRequestFactory(app, AdapterRegistry, activityProvider, dispatcher, waterfallLoader)
    }

    val notifierService by lazy {
        DefaultNotifierService(notifierApi, CurrentTimeSource(), CoroutineDispatchers())
    }

    /**
     * Shared by trackers, request builders, the preload loader, the retry scheduler and the app
     * key interceptor, so they all follow one policy.
     */
    val retryPolicy by lazy {
        DefaultRetryPolicy(configRepository, connectivityMonitor)
    }

    val timerFactory by lazy { DefaultTimerFactory(appScope) }

    /**
     * Publishes on the shared eventBus; every PlacementRequest created by createAdController
     * receives this single publisher.
     */
    val activityEventPublisher by lazy {
        ActivityEventPublisher(coroutineContextProvider, requireApplication(), eventBus)
    }

    val adPoolManager by lazy {
        AdPoolManager(coroutineContextProvider, eventsDispatcher, adRequestPool)
    }

    /**
     * Creates its own LatencyFixClock, separate from latencyTimeProvider.
     */
    val appVisibilityTracker by lazy {
        AppVisibilityTracker(
            CurrentTimeSource(),
            LatencyFixClock(),
            AppVisibilityState(),
            coroutineContextProvider
        )
    }

    val adAnalyticsCache by lazy {
        AdAnalyticsCache()
    }

    val shakeDetector by lazy { OneShakeDetector(requireApplication()) }

    private val activityLifecycleTracker by lazy {
        ActivityLifecycleTracker(requireApplication())
    }

    val debuggingSuiteRepository by lazy { DebuggingSuiteRepositoryDefault(networkRepository) }

    val eventViewerRepository by lazy { InMemoryEventViewerRepository() }

    val testingToolsService by lazy {
        TestingToolsService(networkRepository, DefaultTestingToolsRepository())
    }

    /**
     * First access also builds networkStatusService and, through it, the whole network status
     * mapper chain.
     */
    val getSelectedNetworkAction by lazy {
        GetSelectedNetwork(
            debuggingSuiteRepository,
            selectedNetworkRepository,
            networkStatusService
        )
    }

    val networkStatusService by lazy {
        NetworkStatusService(
            networkRepository,
            networkStatusMapperService,
            CoroutineDispatchers(),
        )
    }

    /**
     * Shares appVisibilityTracker with appScope, and its timeProvider with the disk cache and the
     * expiration policy.
     */
    val placementStore by lazy {
        PlacementStore(
            timeProvider,
            requireApplication().dataStore,
            appVisibilityTracker,
            coroutineContextProvider
        )
    }

    val connectivityMonitor by lazy {
        DefaultConnectivityMonitor(cmpEnrichedConsentRepository)
    }

    /**
     * The caching service combines reflection-based mapping with two statically listed providers,
     * and all three share the one CoroutineDispatchers instance created here.
     */
    val networkStatusMapperService by lazy {
        val dispatchers = CoroutineDispatchers()

        val reflectionService = ReflectionNetworkStatusMapperService(
            adaptersVersionProvider,
            dispatchers
        )

        val staticNetworkProviders = listOf<NetworkStatusProvider>(
            MetaViaAdMobNetworkStatusProvider(dispatchers),
            HeliumAdaptersNetworkStatusProvider(dispatchers),
        )

        CacheNetworkStatusMapperService(
            reflectionService,
            staticNetworkProviders,
            dispatchers
        )
    }
}
