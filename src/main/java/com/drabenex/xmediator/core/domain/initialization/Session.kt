/*
 * Starts the SDK with one init request to the backend, then starts every configured partner
 * network in parallel, reusing each network object by class name across starts. The result pairs a
 * per-partner report with a Session that holds the API client and only the networks that started.
 * A failed init request yields a Failure and no Session. Loads later read consent and user
 * properties through the Session's functions, so each request sees the current values.
 */
package com.drabenex.xmediator.core.domain.initialization

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.PartnerInitResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.data.BackendApi
import com.drabenex.xmediator.core.data.InitRequest
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.utils.HostSupplier
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.Partner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Log category for start-up messages.
 */
internal val Category.Companion.initialization: Category
    get() = Category("Initialization")

/** A started network, with the partner entry that configures it. */
internal class NetworkPartner(val partner: Partner, val network: MediationNetwork)

/**
 * What a successful start leaves behind: the backend client, the app's settings, and the
 * networks that started, by partner id. Consent and user properties are read on each use, so a
 * change reaches the next request.
 */
internal class Session(
    val appKey: String,
    val settings: InitSettings,
    val api: BackendApi,
    val application: Application,
    val activity: WeakReference<Activity>,
    val configuredPartners: List<Partner>,
    val partners: Map<String, NetworkPartner>,
    val consentInformation: () -> ConsentInformation,
    val userProperties: () -> UserProperties?,
) {
    fun consentParams(): Map<String, Any?> = consentInformation().toParams()

    // Carries three of the consent fields; economicArea is not taken from the consent information.
    fun consentConfiguration(): ConsentConfiguration = consentInformation().let {
        ConsentConfiguration(it.hasUserConsent, it.doNotSell, it.isChildDirected, economicArea = null)
    }

    companion object {
        /** One network object per partner class for the life of the process, made on its first start. */
        private val networks = ConcurrentHashMap<String, MediationNetwork>()

        /**
         * Asks the backend for the app's configuration, then starts every partner's network,
         * each created by its class name the first time. A partner that fails is reported and
         * left out; the others still start.
         */
        suspend fun start(
            activity: Activity,
            appKey: String,
            settings: InitSettings,
            consentInformation: () -> ConsentInformation,
            userProperties: () -> UserProperties?,
        ): Pair<InitResult, Session?> {
            // Building the client is inside the try too, so a bad host fails the start the same
            // way a failed request does.
            val response = try {
                val api = Retrofit.Builder()
                    .baseUrl(HostSupplier.getHost())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BackendApi::class.java)
                // Runs on the IO dispatcher. Any exception, HTTP errors included, lands in the
                // catch below.
                api to withContext(Dispatchers.IO) {
                    api.init(
                        InitRequest(
                            appKey, settings.test, settings.clientVersion, settings.placementIds,
                            consentInformation().toParams(), userProperties(),
                        )
                    )
                }
            } catch (e: Exception) {
                XMediatorLogger.error(Category.initialization) { "Init request failed: $e" }
                // A null exception message falls back to the exception's class name, so Failure
                // always has text.
                return InitResult.Failure(e.message ?: e.javaClass.simpleName) to null
            }
            val (api, configuration) = response
            // Set globally before any partner starts, on every successful start.
            XMediatorToggles.isAllowBannerReloadingEnabled = configuration.allowBannerReloading
            val application = activity.application
            // Consent keys plus verbose are added to each partner's own params. On a clash these
            // win, because the right side of a Map plus takes precedence.
            val params = consentInformation().toParams() + ("verbose" to settings.verbose)
            // coroutineScope waits for every partner, so one slow partner delays the whole start
            // up to its timeout.
            val started = coroutineScope {
                configuration.partners.map { partner ->
                    async { partner to startPartner(partner, partner.params + params, activity) }
                }.awaitAll()
            }
            // Only successes become networks, keyed by partner id; a repeated id keeps the last
            // entry.
            val partners = started.mapNotNull { (partner, result) ->
                (result as? Either.Success)?.let { partner.partnerId to NetworkPartner(partner, it.value) }
            }.toMap()
            // configuredPartners keeps every partner from the response, whether it started or not.
            val session = Session(
                appKey, settings, api, application, WeakReference(activity), configuration.partners, partners,
                consentInformation, userProperties,
            )
            // Success even when every partner failed. The report lists every partner in response
            // order, with a null error for those that started.
            return InitResult.Success(
                started.map { (partner, result) ->
                    PartnerInitResult(partner.partnerId, partner.partnerName, (result as? Either.Error)?.error)
                }
            ) to session
        }

        /**
         * Error strings from here become the partner's error in the start report.
         */
        private suspend fun startPartner(
            partner: Partner,
            params: Map<String, Any?>,
            activity: Activity,
        ): Either<String, MediationNetwork> {
            val network = try {
                // Created by reflection through a public no-arg constructor. A missing class, or a
                // class that is not a network, is caught and reported as a missing adapter.
                networks.getOrPut(partner.className) {
                    Class.forName(partner.className).getDeclaredConstructor().newInstance() as MediationNetwork
                }
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.initialization) { "No adapter for ${partner.partnerName}: $e" }
                return error("missing adapter ${partner.className}")
            }
            val context = activity.applicationContext
            // A network already running skips initialize. An Error from the check, or false, falls
            // through to initialize.
            if ((network.isInitialized(params, context) as? Either.Success)?.value == true) {
                return success(network)
            }
            // initTimeout is in milliseconds. Zero or less means no limit, so 0 waits as long as
            // initialize takes.
            val timeout = partner.initTimeout.takeIf { it > 0 } ?: Long.MAX_VALUE
            val result = withTimeoutOrNull(timeout) { network.initialize(params, context, WeakReference(activity)) }
            XMediatorLogger.info(Category.initialization) { "${partner.partnerName} started: $result" }
            // A timeout yields null and "init timed out". An adapter error becomes its toString,
            // for example "Initialization" for that object.
            return when (result) {
                null -> error("init timed out")
                is Either.Error -> error(result.error.toString())
                is Either.Success -> success(network)
            }
        }
    }
}

/** The consent as params: the keys every network's params parser reads. */
internal fun ConsentInformation.toParams(): Map<String, Any?> = mapOf(
    "com_drabenex_xmediator_has_user_consent" to hasUserConsent,
    "com_drabenex_xmediator_do_not_sell" to doNotSell,
    "com_weldedor_xmediator_is_child_directed" to isChildDirected,
)
