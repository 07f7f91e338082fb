/*
 * Brings up the IronSource SDK for the mediation adapter and remembers the parameters of the last
 * successful start. initialize runs the SDK presence check, parses the raw parameter map, and
 * writes toggles, logging and mediation type into global SDK state. It then registers the
 * demand-only listeners and suspends until the SDK init callback fires. Only a success callback
 * sets lastInitParams, which isInitialized later compares against to refuse a different app key.
 */
package com.drabenex.xmediator.mediation.ironsource.init

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.ironsource.IronSourceInitParams
import com.drabenex.xmediator.mediation.ironsource.IronSourceInterstitialManager
import com.drabenex.xmediator.mediation.ironsource.IronSourceRewardedManager
import com.drabenex.xmediator.mediation.ironsource.IronSourceSdkInitChecker
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager
import com.ironsource.mediationsdk.logger.b
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.ironsourceads.IronSourceAds
import com.unity3d.ironsourceads.IronSourceAds.AdFormat
import com.unity3d.ironsourceads.LogLevel
import kotlin.coroutines.coroutineContext

class IronSourceInitializer {

    /**
     * Stays null until an init callback reports success; once set, its appKey pins every later
     * isInitialized check.
     */
    var lastInitParams: IronSourceInitParams? = null
        private set

    /**
     * A failed presence check is returned as is, before params are parsed or the SDK is touched.
     */
    suspend fun initialize(params: Map<String, Any?>?, applicationContext: Context): Either<AdapterLoadError, Unit> =
        when (val result = IronSourceSdkInitChecker.checkInit(javaClass)) {
            is Either.Error -> error(result.error)
            is Either.Success -> initializeAfterInitCheck(params, applicationContext)
        }

    private suspend fun initializeAfterInitCheck(params: Map<String, Any?>?, applicationContext: Context): Either<AdapterLoadError, Unit> =
        when (val result = IronSourceInitParams.createFrom(applicationContext, params)) {
            is Either.Error -> error(result.error)
            is Either.Success -> {
                // Toggles are copied into the shared object before the SDK starts, so readers see
                // this call's values.
                IronSourceToggles.readFrom(result.value)
                enableDebugLogs(result.value)
                IronSource.setMediationType(result.value.mediationName)

                val initRequest = InitRequest.Builder(result.value.appKey)
                    .withLegacyAdFormats(getLegacyAdFormats())
                    .withLogLevel(getLogLevel(result.value))
                    .build()

                // Listeners are set before init starts, so they are in place for the first SDK
                // event.
                IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialManager)
                IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedManager)

                // Suspends the caller until a listener method resumes the continuation; what is
                // resumed here becomes the result of initialize.
                wrapCallback(coroutineContext) { continuation ->
                    IronSourceAds.init(
                        applicationContext,
                        initRequest,
                        object : InitListener {

                            override fun onInitSuccess() {
                                XMediatorLogger.info(Category.ironSource) { "IronSource SDK initialized" }
                                // Recorded before resuming, so an isInitialized call made right
                                // after initialize returns already sees these params.
                                wasInitializedWith(result.value)
                                continuation.resume(success(Unit))
                            }

                            override fun onInitFailed(error: IronSourceError) {
                                XMediatorLogger.error(Category.ironSource) { "IronSource SDK init failed: $error" }
                                // The SDK error is only logged; callers get the generic
                                // Initialization error, and lastInitParams keeps its old value.
                                continuation.resume(error(AdapterLoadError.Initialization))
                            }
                        }
                    )
                }
            }
        }

    /**
     * Example: last key "A" and new key "B" gives ReInitialization; "A" and "A" gives
     * success(true); with no prior success the result is success(false) for any key.
     */
    private fun isInitializedFor(params: IronSourceInitParams): Either<AdapterLoadError, Boolean> {
        val lastParamsAppKey = lastInitParams?.appKey
        val newAppKey = params.appKey
        if (lastParamsAppKey != null && lastParamsAppKey != newAppKey) {
            return error(AdapterLoadError.ReInitialization)
        } else {
            return success(lastInitParams != null)
        }

    }

    internal fun wasInitializedWith(params: IronSourceInitParams) {
        lastInitParams = params
    }

    private fun enableDebugLogs(initParams: IronSourceInitParams) {
        // With the flag off, nothing is added to the SDK logger manager.
        if (initParams.enableIrsDebugLogs) {
            IronSourceLoggerManager.getLogger().addLogger(
                b(
                    { tag, message, _ ->
                        XMediatorLogger.info(Category.ironSource) { "tag: ${tag.name} - msg: $message" }
                        // The lambda sends each tag and message both to XMediatorLogger and to
                        // Logcat, under the tag's name.
                        android.util.Log.d(tag.name, message)
                    },
                    0
                )
            )
        }
    }

    private fun getLegacyAdFormats(): List<AdFormat> {
        return listOf(AdFormat.BANNER, AdFormat.INTERSTITIAL, AdFormat.REWARDED)
    }

    private fun getLogLevel(params: IronSourceInitParams): LogLevel {
        return when {
            // Without verbose the request uses NONE, which turns SDK logging off.
            params.verbose -> LogLevel.VERBOSE
            else -> LogLevel.NONE
        }
    }

    /**
     * Parses params the same way initialize does, so a malformed map yields the parse error, not
     * false.
     */
    fun isInitialized(params: Map<String, Any?>, context: Context): Either<AdapterLoadError, Boolean> {
        return when (val initParams = IronSourceInitParams.createFrom(context, params)) {
            is Either.Error -> error(initParams.error)
            is Either.Success -> isInitializedFor(initParams.value)
        }
    }
}
