/*
 * Turns each requested partner into a NetworkStatus, one per partner and in the same order, on the
 * IO dispatcher. A version is looked up first in the provider's map keyed by the partner's class
 * name, then by reflection on a BuildConfig class in the adapter's package. If both fail, the
 * partner becomes MissingAdapter.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.AdapterVersionsProvider
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.Partner
import com.weldedor.android.xmediator.core.internal.adapterVersions
import kotlinx.coroutines.withContext

internal class ReflectionNetworkStatusMapperService(
    private val adapterVersionsProvider: AdapterVersionsProvider,
    private val coroutineDispatchers: CoroutineDispatchers,
) : NetworkStatusMapperService {
    override suspend fun toNetworksStatus(
        partners: List<Partner>,
    ) = withContext(coroutineDispatchers.io) {
        adapterVersionsProvider.adapterVersions.also { versionsMap ->
            XMediatorLogger.info(Category.adapterVersions) { "Versions map\n$versionsMap" }
        }.toNetworkStatus(partners)
    }

    private fun Map<String, String>.toNetworkStatus(
        partners: List<Partner>,
        ) = partners.map { partner ->
        get(partner.className)?.let { version ->
            NetworkStatus.Successful(
                partnerId = partner.partnerId,
                partnerName = partner.partnerName,
                version = version.substringBeforeLast("."),
                complement = version,
            )
        } ?: runCatching {
            // Not in the known versions: read it from the adapter's BuildConfig
            val version = Class.forName("${partner.className.substringBeforeLast(".")}.BuildConfig")
                .getField("VERSION_NAME").get(null) as String
            // The fallback looks up "a.b.Adapter" as "a.b.BuildConfig", and its VERSION_NAME is
            // split the same way as a map hit.
            NetworkStatus.Successful(
                partnerId = partner.partnerId,
                partnerName = partner.partnerName,
                version = version.substringBeforeLast("."),
                complement = version,
            )
        }.getOrElse {
            // runCatching catches any Throwable, so a missing class, a missing field or a bad
            // value all end here without logging.
            NetworkStatus.MissingAdapter(
                partnerId = partner.partnerId,
                partnerName = partner.partnerName,
            )
        }
    }
}
