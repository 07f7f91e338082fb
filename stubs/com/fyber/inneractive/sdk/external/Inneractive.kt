// Stand-in for the Fyber Marketplace SDK (com.fyber.inneractive.sdk.external): the members the adapters call.
package com.fyber.inneractive.sdk.external

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

private val mainHandler = Handler(Looper.getMainLooper())

object InneractiveAdManager {
    private var initialized = false

    fun interface InitListener {
        fun onInitialized(success: Boolean)
    }

    @JvmStatic
    fun wasInitialized(): Boolean = initialized

    @JvmStatic
    fun initialize(context: Context, appId: String, listener: InitListener) {
        // Initialization always reports success in this stub, whatever the app id, while the real
        // Fyber Marketplace SDK can report false to the listener.
        mainHandler.post {
            initialized = true
            listener.onInitialized(true)
        }
    }
}

class InneractiveAdSpotManager private constructor() {
    fun createSpot(): InneractiveAdSpot = InneractiveAdSpot()

    companion object {
        private val instance = InneractiveAdSpotManager()

        @JvmStatic
        fun get(): InneractiveAdSpotManager = instance
    }
}

class ImpressionData

enum class InneractiveErrorCode(val metricable: Metricable) {
    NO_FILL(Metricable.NO_FILL);

    enum class Metricable { NO_FILL }
}

class InneractiveAdRequest(val spotId: String) {
    var keywords: String? = null
    private var muteVideo = false

    fun setMuteVideo(muteVideo: Boolean) {
        this.muteVideo = muteVideo
    }
}

class InneractiveAdSpot internal constructor() {
    interface RequestListener {
        fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot)
        fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot, error: InneractiveErrorCode)
    }

    private var controller: InneractiveUnitController? = null
    private var requestListener: RequestListener? = null
    var isReady = false
        private set
    var requestedSpotId = ""
        private set
    val localUniqueId = "spot-${System.identityHashCode(this)}"
    val selectedUnitController: InneractiveAdViewUnitController?
        get() = if (isReady) controller as? InneractiveAdViewUnitController else null

    fun addUnitController(controller: InneractiveUnitController) {
        this.controller = controller
        controller.spot = this
    }

    fun setRequestListener(listener: RequestListener) {
        requestListener = listener
    }

    fun requestAd(request: InneractiveAdRequest) {
        requestedSpotId = request.spotId
        mainHandler.post {
            // Fill depends only on the spot id in this stub: an empty id or one starting with
            // "nofill" fails with NO_FILL and any other succeeds, while the real SDK asks its ad
            // servers.
            if (request.spotId.isEmpty() || request.spotId.startsWith("nofill")) {
                requestListener?.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL)
            } else {
                isReady = true
                requestListener?.onInneractiveSuccessfulAdRequest(this)
            }
        }
    }

    fun destroy() {
        requestListener = null
        isReady = false
    }
}

abstract class InneractiveUnitController {
    class AdDisplayError : Exception()

    interface EventsListener {
        fun onAdImpression(adSpot: InneractiveAdSpot)
        fun onAdImpression(adSpot: InneractiveAdSpot, data: ImpressionData)
        fun onAdClicked(adSpot: InneractiveAdSpot)
        fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot)
        fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot)
    }

    internal var spot: InneractiveAdSpot? = null
    internal var eventsListener: EventsListener? = null

    fun setEventsListener(listener: EventsListener) {
        eventsListener = listener
    }

    /** The ad's content: a click on it reports a click. */
    internal fun contentView(context: Context): View = TextView(context).apply {
        text = "Fyber Marketplace ad"
        setOnClickListener { spot?.let { eventsListener?.onAdClicked(it) } }
    }

    open fun destroy() {
        eventsListener = null
    }
}

interface InneractiveAdViewEventsListenerWithImpressionData : InneractiveUnitController.EventsListener {
    fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError)
    fun onAdExpanded(adSpot: InneractiveAdSpot)
    fun onAdResized(adSpot: InneractiveAdSpot)
    fun onAdCollapsed(adSpot: InneractiveAdSpot)
}

interface InneractiveFullscreenAdEventsListenerWithImpressionData : InneractiveUnitController.EventsListener {
    fun onAdEnteredErrorState(adSpot: InneractiveAdSpot, error: InneractiveUnitController.AdDisplayError)
    fun onAdDismissed(adSpot: InneractiveAdSpot)
}

interface InneractiveFullScreenAdRewardedListener {
    fun onAdRewarded(adSpot: InneractiveAdSpot)
}

class InneractiveAdViewUnitController : InneractiveUnitController() {
    /** Puts the banner into [viewGroup]; it reports its impression once it is on screen. */
    fun bindView(viewGroup: ViewGroup) {
        val content = contentView(viewGroup.context)
        content.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                mainHandler.post { spot?.let { eventsListener?.onAdImpression(it, ImpressionData()) } }
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        viewGroup.addView(content)
    }
}

class InneractiveFullscreenUnitController : InneractiveUnitController() {
    private var rewardedListener: InneractiveFullScreenAdRewardedListener? = null

    fun setRewardedListener(listener: InneractiveFullScreenAdRewardedListener?) {
        rewardedListener = listener
    }

    /** Puts up a dialog over [activity]; closing it rewards (when a rewarded listener is set), then dismisses. */
    fun show(activity: Activity) {
        val spot = spot ?: return
        Dialog(activity).apply {
            setContentView(contentView(activity))
            setOnDismissListener {
                // Every dismissal rewards here when a rewarded listener is set, even if the ad is
                // closed at once, while the real SDK rewards only a completed ad.
                rewardedListener?.onAdRewarded(spot)
                (eventsListener as? InneractiveFullscreenAdEventsListenerWithImpressionData)?.onAdDismissed(spot)
            }
            show()
        }
        eventsListener?.onAdImpression(spot, ImpressionData())
    }
}
