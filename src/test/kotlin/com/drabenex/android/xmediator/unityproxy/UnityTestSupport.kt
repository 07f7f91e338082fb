/*
 * Test helpers for the Unity proxy: a fixed mediation config, SDK start-up against a local
 * backend, a way to run blocking calls off the main thread, and a recorder of listener callbacks
 * built from dynamic proxies.
 */
package com.drabenex.android.xmediator.unityproxy

import android.app.Activity
import com.drabenex.xmediator.backend.MediationBackend
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.drabenex.xmediator.test.startSdk
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.FutureTask

/** App "app-1": the test network, and one placement of each name, filled by it. */
val UNITY_CONFIG = """{"apps": {"app-1": {
    "partners": [{"partnerId": "test", "partnerName": "Test", "className": "com.drabenex.xmediator.test.TestNetwork",
                  "params": {}, "mode": "MEDIATION"}],
    "placements": [${
        listOf(
            "it" to "INTERSTITIAL", "rw" to "REWARDED", "rw-ads" to "REWARDED", "bn" to "BANNER", "bn-ads" to "BANNER",
            "bn-reload" to "BANNER",
        )
            .joinToString { (id, type) ->
                """{"placementId": "$id", "adType": "$type", "waterfall": [{"partnerId": "test", "params": {}, "price": 1.0}]}"""
            }
    }]}}}"""

/** Starts the backend on [UNITY_CONFIG] and the SDK for "app-1"; stop the backend returned. */
fun startUnitySdk(activity: Activity): MediationBackend =
    startBackend(UNITY_CONFIG).also { check(startSdk(activity, "app-1") is InitResult.Success) }

/** Runs [block] on another thread while the main looper is idled, for calls that wait on the main thread. */
fun <T> offMain(block: () -> T): T = FutureTask(block).also { Thread(it).start(); awaitMain { it.isDone } }.get()

/** Records the callbacks a host listener gets: each name, with ":<arg>" when the first argument is a String. */
class Recorder {
    // One entry per call, in order; for example, onLoaded("rw", result) records "onLoaded:rw".
    val events = CopyOnWriteArrayList<String>()
    // Holds the last arguments per method name, so a later call to the same method overwrites the
    // earlier one.
    val args = ConcurrentHashMap<String, Array<Any?>>()

    // equals, hashCode and toString are answered by identity, so the proxy can be put into the
    // notifiers' sets and removed again. Every other method is recorded.
    inline fun <reified T> listener(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, a ->
        when (method.name) {
            "equals" -> proxy === a[0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "Recorder"
            else -> {
                // A call without arguments arrives with a null array and leaves args untouched.
                a?.let { args[method.name] = it }
                events.add(method.name + ((a?.firstOrNull() as? String)?.let { ":$it" } ?: ""))
                // Every recorded method returns null, which suits listener methods that return
                // nothing.
                null
            }
        }
    } as T
}
