/*
 * Declares a source of extra debugging-suite statuses, along with the logging category for adapter
 * version lookups.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.utils.logging.Category
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.internal.Partner

/** Statuses of networks that no configured partner's class tells of. */
internal interface NetworkStatusProvider {
    suspend fun provideFor(partners: List<Partner>): List<NetworkStatus>
}

/**
 * Like the other categories, a new instance is built on each access.
 */
internal val Category.Companion.adapterVersions: Category
    get() = Category("AdapterVersions")
