/*
 * Provides shared helpers for Robolectric tests. startBackend launches the backend on a JSON
 * config and points the SDK's host setting at its URL. awaitMain pumps the main looper until a
 * condition holds. startSdk starts XMediatorAds and pumps the looper until its callback delivers a
 * result. startBackend must come before startSdk, so the SDK reads the right host.
 */
package com.drabenex.xmediator.test

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.utils.HostSupplier
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in on [json] and points the SDK's host setting at it. */
fun startBackend(json: String): MediationBackend =
    MediationBackend(JsonParser.parseString(json).asJsonObject).start()
        .also { System.setProperty(HostSupplier.HOST_SETTING, it.url) }

/** Runs the main looper's work until [condition] holds; fails after [timeoutMs]. */
fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // The timeout is wall-clock time. With the 5 ms sleep, a 10 s wait allows roughly two thousand
    // idle passes.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "Timed out waiting on the main looper" }
        // Idling runs the queued main-looper tasks, which is where the SDK's callbacks land. The
        // sleep gives other threads time to post more work.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Starts the SDK through XMediatorAds and waits for its result. */
fun startSdk(activity: Activity, appKey: String, settings: InitSettings = InitSettings()): InitResult {
    var result: InitResult? = null
    XMediatorAds.startWith(activity, appKey, settings) { result = it }
    awaitMain { result != null }
    // The result cannot be null here, because awaitMain throws rather than returning before the
    // callback runs.
    return result!!
}
