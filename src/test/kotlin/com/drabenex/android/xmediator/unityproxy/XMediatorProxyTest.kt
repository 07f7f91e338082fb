/*
 * Checks that the Unity proxy's start reports its result through the init listener, either as
 * success or as a failure with a reason.
 */
package com.drabenex.android.xmediator.unityproxy

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class XMediatorProxyTest {

    /**
     * Built and resumed for each test, since JUnit creates a new instance per test method.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun `the start reports success for a known app key and the failure for an empty one`() {
        val backend = startBackend(UNITY_CONFIG)
        // The backend is stopped even when an assertion fails, so the next test can start its own.
        try {
            assertTrue(start("app-1").success)
            val failed = start("")
            assertFalse(failed.success)
            assertNotNull(failed.errorReason)
        } finally {
            backend.stop()
        }
    }

    /**
     * Starts the proxy and idles the main looper until the listener has set a result, then returns
     * that result; every call uses the same settings.
     */
    private fun start(appKey: String): InitResultDto {
        val result = AtomicReference<InitResultDto>()
        val settings = InitSettingsDto(false, false, null, arrayOf("it"), null, null)
        XMediatorProxy.start(activity, appKey, settings, object : UnityInitListener {
            override fun onInitCompleted(initResult: InitResultDto) = result.set(initResult)
        })
        awaitMain { result.get() != null }
        return result.get()
    }
}
