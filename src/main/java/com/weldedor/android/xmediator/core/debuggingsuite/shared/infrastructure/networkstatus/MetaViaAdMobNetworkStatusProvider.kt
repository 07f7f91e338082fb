/*
 * Reports whether the Meta adapter for AdMob mediation is installed and which versions it carries,
 * using reflection on the IO dispatcher. provideFor never reads its partners argument: it returns
 * one status when the debug predicate holds, otherwise an empty list. A found adapter gets the
 * Meta SDK version as version and the adapter version as complement, each read from a static
 * BuildConfig field with "Unknown" as fallback, while lookup failures become MissingAdapter.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.welvitix.TowerGame.BuildConfig
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.Partner
import kotlinx.coroutines.withContext

internal class MetaViaAdMobNetworkStatusProvider(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val isMetaViaAdMobDebugEnabled: () -> Boolean = {
        BuildConfig.DEBUG
    },
) : NetworkStatusProvider {

    override suspend fun provideFor(partners: List<Partner>): List<NetworkStatus> = withContext(coroutineDispatchers.io) {
        if (isMetaViaAdMobDebugEnabled.invoke()) {
            listOf(addMetaViaAdMobAdapter())
        } else {
            emptyList()
        }
    }

    private fun addMetaViaAdMobAdapter(): NetworkStatus {
        return try {
            // The loaded class is discarded, because this call only tests presence; a
            // ClassNotFoundException sends control to the first catch.
            Class.forName("com.google.ads.mediation.facebook.FacebookMediationAdapter")

            // Both version helpers catch their own exceptions, so an adapter whose versions cannot
            // be read still counts as Successful with "Unknown" fields.
            NetworkStatus.Successful(
                partnerId = "MetaViaAdMob",
                partnerName = "MetaViaAdMob",
                version = getMetaSdkVersion(),
                complement = getMetaViaAdMobAdapterVersion(),
            )
        } catch (e: ClassNotFoundException) {
            XMediatorLogger.debug(Category.debuggingSuite) { "MetaViaAdMob adapter not found. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(
                partnerId = "MetaViaAdMob",
                partnerName = "MetaViaAdMob",
            )
        } catch (e: Exception) {
            // Any other failure is logged as a warning and flagged in the complement, so it can be
            // told apart from a plain absence.
            XMediatorLogger.warning(Category.debuggingSuite) { "MetaViaAdMob adapter retrieval error. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(
                partnerId = "MetaViaAdMob",
                partnerName = "MetaViaAdMob",
                complement = "Failed to retrieve adapter info.",
            )
        }
    }

    companion object {
        private fun getMetaViaAdMobAdapterVersion(): String {
            return try {
                val buildConfigClass = Class.forName("com.google.ads.mediation.facebook.BuildConfig")
                val versionField = buildConfigClass.getField("ADAPTER_VERSION")
                // get(null) reads the static field; a null or non-String value throws on the cast
                // and is caught below.
                versionField.get(null) as String
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) { "Failed to retrieve MetaViaAdMob adapter version. Message: ${e.message}" }
                "Unknown"
            }
        }

        private fun getMetaSdkVersion(): String {
            return try {
                val buildConfigClass = Class.forName("com.facebook.ads.BuildConfig")
                val versionField = buildConfigClass.getField("VERSION_NAME")
                versionField.get(null) as String
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) { "Failed to retrieve MetaViaAdMob SDK version. Message: ${e.message}" }
                "Unknown"
            }
        }
    }
}
