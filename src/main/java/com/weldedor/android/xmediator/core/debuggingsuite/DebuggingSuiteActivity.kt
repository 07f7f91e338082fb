/*
 * Shows a scrollable, text-only list of the partners the running session was configured with.
 * onCreate installs the empty list first. A coroutine on the SDK scope then joins the
 * reflection-based statuses with those from the second provider and appends one line per status.
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.MetaViaAdMobNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionNetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.AdapterVersionsProvider
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.launch

/** Lists each partner the app's configuration names, with its adapter's status. */
class DebuggingSuiteActivity : Activity() {

    /**
     * Lazy, so the layout is built with this activity as its context when onCreate first touches
     * it.
     */
    internal val list by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScrollView(this).apply { addView(list) })
        // With no session, an empty partner list is passed to both providers.
        val partners = XMediatorSdk.session?.configuredPartners.orEmpty()
        val dispatchers = CoroutineDispatchers()
        XMediatorSdk.scope.launch {
            val statuses = ReflectionNetworkStatusMapperService(AdapterVersionsProvider(), dispatchers)
                .toNetworksStatus(partners) + MetaViaAdMobNetworkStatusProvider(dispatchers).provideFor(partners)
            statuses.forEach { list.addView(TextView(this@DebuggingSuiteActivity).apply { text = it.describe() }) }
        }
    }

    /**
     * Formats one line, for example "Test: adapter 1.2, SDK 3.4" or "Test: missing adapter
     * (reason)"; a missing adapter without a complement gets no parentheses.
     */
    private fun NetworkStatus.describe() = when (this) {
        is NetworkStatus.Successful -> "$partnerName: adapter $complement, SDK $version"
        is NetworkStatus.MissingAdapter -> "$partnerName: missing adapter" + (complement?.let { " ($it)" } ?: "")
    }
}
