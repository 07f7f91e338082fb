// Stand-in for the Stack SDK (io.bidmachine): init, consent, and what its ads and requests share.
package io.bidmachine

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError

enum class AdContentType { Static, Video, All }

interface InitializationCallback {
    fun onInitialized()
}

object BidMachine {
    private var initialized = false

    fun initialize(context: Context, sourceId: String, callback: InitializationCallback) {
        post {
            initialized = true
            callback.onInitialized()
        }
    }

    fun isInitialized(): Boolean = initialized

    /**
     * The consent, US privacy string and COPPA flag are all dropped by this stub, while the SDK
     * sends them with its ad requests.
     */
    fun setConsent(hasConsent: Boolean) {}

    fun setUSPrivacyString(usPrivacyString: String) {}

    fun setCoppa(coppa: Boolean) {}

    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /**
     * Puts up a plain dialog; a click on its content is a click on the ad. The SDK's show takes
     * no activity, so the dialog goes on the context the ad was made with.
     */
    internal fun showDialog(context: Context, onClick: () -> Unit, onDismiss: () -> Unit) {
        val content = TextView(context).apply {
            text = "Stack ad"
            setOnClickListener { onClick() }
        }
        Dialog(context).apply {
            setContentView(content)
            setOnDismissListener { onDismiss() }
            show()
        }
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
            // The price is always 1.0 here, while the SDK reports the winning bid's price.
            val result = AuctionResult(id = "auction-${hashCode()}", price = 1.0, creativeId = "creative-${hashCode()}", creativeFormat = null)
            auctionResult = result
            listener?.onRequestSuccess(self, result)
        }
    }

    fun destroy() {}
}
