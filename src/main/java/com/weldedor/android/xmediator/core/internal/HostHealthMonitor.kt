/*
 * Watches errors and responses for the main host and launches background pings, host syncs or a
 * main-host check from them. Traffic to any other host is ignored. An IOException, with
 * unknown-host errors optionally excluded, or a response without an x3m-hosts header leads to a
 * ping. An atomic flag allows only one ping at a time. Responses that carry that header start a
 * host sync with its value, and a check-main strategy header starts one main-host check per
 * instance.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response

internal class HostHealthMonitor(
    private val hostService: HostService,
    private val pingVerifier: PingRepository,
    coroutineDispatchers: CoroutineDispatchers
) : HostProblemListener {
    /**
     * SupervisorJob keeps one failed ping or sync from cancelling the scope's other coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.io)
    private var mainCheckPending = true
    private val isPinging = AtomicBoolean(false)

    override val mainHost: String
        get() = hostService.mainHostUrl

    override fun onRequestError(error: IOException, url: HttpUrl) {
        val urlHost = url.host

        // The main host URL is parsed again on each call, so a change in hostService is picked up
        // at once.
        if (urlHost != hostService.mainHostUrl.toHttpUrl().host) {
            XMediatorLogger.debug(HostLogs.tag, HostMismatchMessage)
            return
        }

        if (XMediatorToggles.excludeUnknownHostExceptionEnabled && error is UnknownHostException) {
            XMediatorLogger.debug(HostLogs.tag) { "Error ${error.javaClass} is Excluded, so ignoring." }
            return
        }

        XMediatorLogger.warning(HostLogs.tag) { "Potential host problem, error ${error.javaClass} for $url. Will ping." }
        val hostUrl = "$urlHost".ensureHttps()

        // No new ping is launched while one is already running; the flag is set here and cleared
        // when the ping ends.
        if (isPinging.compareAndSet(false, true)) {
            scope.launch {
                // finally clears the flag even when the ping throws or is cancelled, so later
                // errors can ping again.
                try { pingHost(hostUrl) } finally { isPinging.set(false) }
            }
        }
    }

    override fun onResponse(response: Response, url: HttpUrl) {
        val urlHost = url.host
        if (urlHost != hostService.mainHostUrl.toHttpUrl().host) {
            return
        }

        val hostString = url.host

        val header = response.headers["x3m-hosts"]
        if (header.isNullOrEmpty()) {
            XMediatorLogger.warning(HostLogs.tag) { "Potential host problem, no x3m-hosts header found for $url. Will ping." }
            val hostUrl = hostString.ensureHttps()
            if (isPinging.compareAndSet(false, true)) {
                scope.launch {
                    try { pingHost(hostUrl) } finally { isPinging.set(false) }
                }
            }
            return
        }

        val hostList = response.headers["x3m-hosts"]
        if (!hostList.isNullOrEmpty()) {
            // Each main-host response with the header starts a sync, even when another sync is
            // still running.
            scope.launch { syncHosts(hostList) }
        }

        // The server may ask, once per instance, to verify the main host.
        if (response.headers["x3m-host-strategy"].equals("check-main") && mainCheckPending) {
            mainCheckPending = false
            // Only the check URL's host is turned into the https URL, while the full parsed URL is
            // passed along too.
            val checkMainUrl = hostService.checkMainHostUrl.toHttpUrl()
            val hostUrlString = checkMainUrl.host.ensureHttps()
            XMediatorLogger.warning(HostLogs.tag, MainHostCheckMessage(hostUrlString))
            // If a ping is running, the check is skipped rather than deferred, and because
            // mainCheckPending is already false it is not tried again.
            if (!isPinging.get()) {
                scope.launch { checkMainHost(hostUrlString, checkMainUrl) }
            }
        }
    }

    private fun String.ensureHttps(): String =
        if (this.startsWith("https://")) this else "https://$this"
}
