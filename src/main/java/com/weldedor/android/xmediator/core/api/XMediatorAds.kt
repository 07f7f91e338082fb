/*
 * Serves as the static entry point of the SDK. The ad-format facades and the CMP service are
 * obtained from DIComponent on first access and cached from then on, while consent, user
 * properties and the debugging suite pass straight through to XMediatorSdk. startWith first
 * configures DIComponent with the settings' test and verbose flags, then starts XMediatorSdk
 * initialization and forwards its result to the caller's callback after logging it.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.di.DIComponent

object XMediatorAds {
    /**
     * Kotlin's default lazy is synchronized, so each facade is built once even under concurrent
     * first access, and the same instance is returned on every later access.
     */
    private val interstitialLazy = lazy { DIComponent.provideInterstitialAds() }
    private val rewardedLazy = lazy { DIComponent.provideRewardedAds() }
    private val bannerLazy = lazy { DIComponent.provideBannerAds() }
    private val cmpProviderLazy = lazy { DIComponent.provideCMPProviderService() }

    @JvmStatic
    fun openDebuggingSuite(context: Context) {
        XMediatorSdk.openDebuggingSuite(context)
    }

    /**
     * Entry point to access **Interstitial** ad functionality.
     */
    @JvmStatic
    val Interstitial: InterstitialAds get() = interstitialLazy.value

    /**
     * Entry point to access **Rewarded** ad functionality.
     */
    @JvmStatic
    val Rewarded: RewardedAds get() = rewardedLazy.value

    /**
     * Entry point to access **Banner** ad functionality.
     */
    @JvmStatic
    val Banner: BannerAds get() = bannerLazy.value

    /**
     * Entry point to access CMP provider services.
     */
    @JvmStatic
    val CMPProvider: CMPProviderService get() = cmpProviderLazy.value

    /**
     * Fetched from XMediatorSdk on every read rather than cached, so it reflects whatever value
     * the SDK holds at that moment.
     */
    @get:JvmStatic
    val consentInformation: ConsentInformation
        get() = XMediatorSdk.getConsentInformation()

    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformation) {
        XMediatorLogger.info(Category.xMediatorAds) {
            "Called #setConsentInformation"
        }
        XMediatorSdk.setConsentInformation(consentInformation)
    }

    @JvmStatic
    fun setUserProperties(userProperties: UserProperties) {
        XMediatorLogger.info(Category.xMediatorAds) {
            "Called #setUserProperties"
        }
        XMediatorSdk.setUserProperties(userProperties)
    }

    /**
     * JvmOverloads gives Java callers an overload without initSettings, which then defaults to a
     * freshly constructed InitSettings().
     */
    @JvmStatic
    @JvmOverloads
    fun startWith(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        initCallback: (InitResult) -> Unit
    ) {
        // DIComponent receives the test and verbose flags before initialize is called.
        DIComponent.startWith(initSettings.test, initSettings.verbose)
        XMediatorSdk.initialize(activity, appKey, initSettings, { result: InitResult ->
            XMediatorLogger.info(Category.xMediatorAds) {
                "Init finished, test:${initSettings.test}, verbose: ${initSettings.verbose}"
            }
            initCallback(result)
        })
        // Logged after initialize returns; the init callback above logs separately when it is
        // invoked.
        XMediatorLogger.info(Category.xMediatorAds) {
            "Called #startWith, test:${initSettings.test}, verbose: ${initSettings.verbose}"
        }
    }
}
