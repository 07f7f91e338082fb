// Stand-in for the Stack SDK (io.bidmachine): init, consent, and what its ads and requests share.
package io.bidmachine

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import java.lang.ref.WeakReference

enum class AdContentType { Static, Video, All }

interface InitializationCallback {
    fun onInitialized()
}

object BidMachine {
    private var initialized = false
    private var resumedActivity: WeakReference<Activity>? = null
    var hasConsent: Boolean? = null
        private set
    var usPrivacyString: String? = null
        private set
    var coppa: Boolean? = null
        private set

    /** Starts the SDK and follows the app's resumed activity, over which fullscreen ads show. */
    fun initialize(context: Context, sourceId: String, callback: InitializationCallback) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    resumedActivity = WeakReference(activity)
                }
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
        post {
            initialized = true
            callback.onInitialized()
        }
    }

    fun isInitialized(): Boolean = initialized

    fun setConsent(hasConsent: Boolean) {
        this.hasConsent = hasConsent
    }

    fun setUSPrivacyString(usPrivacyString: String) {
        this.usPrivacyString = usPrivacyString
    }

    fun setCoppa(coppa: Boolean) {
        this.coppa = coppa
    }

    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Puts up a plain dialog over the resumed activity (a click on its content is a click on the
     * ad) and returns true, or returns false when no activity is resumed.
     */
    internal fun showDialog(onClick: () -> Unit, onDismiss: () -> Unit): Boolean {
        val activity = resumedActivity?.get() ?: return false
        val content = TextView(activity).apply {
            text = "Stack ad"
            setOnClickListener { onClick() }
        }
        Dialog(activity).apply {
            setContentView(content)
            setOnDismissListener { onDismiss() }
            show()
        }
        return true
    }
}

/**
 * What the banner, interstitial and rewarded requests share: [request] runs the auction and
 * reports its result, or fails when the request's placement id has no fill.
 */
abstract class AdRequest<R : AdRequest<R>>(
    private val placementId: String?,
    private val listener: AdRequestListener<R>?,
) {
    interface AdRequestListener<R> {
        fun onRequestSuccess(request: R, auctionResult: AuctionResult)
        fun onRequestFailed(request: R, error: BMError)
        fun onRequestExpired(request: R)
    }

    var auctionResult: AuctionResult? = null
        private set

    fun request(context: Context) = BidMachine.post {
        @Suppress("UNCHECKED_CAST")
        val self = this as R
        if (placementId != null && (placementId.isEmpty() || placementId.startsWith("nofill"))) {
            listener?.onRequestFailed(self, BMError(BMError.NO_FILL, "no fill"))
        } else {
            val result = AuctionResult(id = "auction-${hashCode()}", price = 1.0, creativeId = "creative-${hashCode()}", creativeFormat = null)
            auctionResult = result
            listener?.onRequestSuccess(self, result)
        }
    }

    fun destroy() {}
}
