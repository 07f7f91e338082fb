/*
 * Holds the process-wide SDK state and starts the SDK. initialize records the app, takes any
 * consent and user properties from the settings, then launches Session.start on the main-thread
 * scope and keeps the session it returns. Consent and user properties live in volatile fields that
 * the session reads through lambdas, so later setter calls reach it without a restart.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.initialization.Session
import com.weldedor.android.xmediator.core.debuggingsuite.DebuggingSuiteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's core entry: starts the SDK for an app key, and keeps the consent and user
 * properties that every backend request and network start carries.
 */
object XMediatorSdk {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; Main makes the code after
     * Session.start, including the callback, run on the main thread.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @Volatile
    private var consentInformation = ConsentInformation()

    @Volatile
    private var userProperties: UserProperties? = null

    /** The app, from the activity the SDK was started with. */
    @Volatile
    internal var application: Application? = null

    /** Set once a start succeeds; loads run through it. */
    @Volatile
    internal var session: Session? = null

    fun initialize(activity: Activity, appKey: String, initSettings: InitSettings, callback: (InitResult) -> Unit) {
        application = activity.application
        // Only non-null settings replace what is held, so consent set before initialize survives
        // settings that carry none.
        initSettings.consentInformation?.let { consentInformation = it }
        initSettings.userProperties?.let { userProperties = it }
        scope.launch {
            // The lambdas read the fields on each call rather than copying them now, so a
            // setConsentInformation after the start is seen by later reads.
            val (result, started) = Session.start(
                activity, appKey, initSettings, { consentInformation }, { userProperties }
            )
            // When the start returns no session, the field is left as it was rather than cleared.
            started?.let { session = it }
            // The callback runs whether or not a session came back; the result says which.
            callback(result)
        }
    }

    fun getConsentInformation(): ConsentInformation = consentInformation

    fun setConsentInformation(consentInformation: ConsentInformation) {
        this.consentInformation = consentInformation
    }

    fun setUserProperties(userProperties: UserProperties) {
        this.userProperties = userProperties
    }

    fun openDebuggingSuite(context: Context) {
        val intent = Intent(context, DebuggingSuiteActivity::class.java)
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, such as the application.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
