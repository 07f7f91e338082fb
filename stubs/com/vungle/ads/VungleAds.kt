// Stand-in for the Vungle SDK (com.vungle.ads): the members the adapters and the network class call.
package com.vungle.ads

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

private val mainHandler = Handler(Looper.getMainLooper())

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

object VungleAds {
    private var initialized = false

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        // The appId is ignored and init always succeeds here, while the Vungle SDK reports a
        // failed init through onError.
        mainHandler.post {
            initialized = true
            callback.onSuccess()
        }
    }
}

class VungleError(val code: Int, val errorMessage: String, val loggableReason: LoggableReason?) : Exception(errorMessage) {
    enum class LoggableReason { AD_NO_FILL }
}

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

interface BannerAdListener : BaseAdListener
interface InterstitialAdListener : BaseAdListener
interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

/** Loads report loaded, or no fill for an empty placement id or one starting with "nofill". */
abstract class BaseAd(protected val context: Context, val placementId: String) {
    /**
     * This is always null here, while the Vungle SDK sets the creative id once an ad loads.
     */
    val creativeId: String? = null
    protected var loaded = false
    protected abstract val listener: BaseAdListener?

    fun load(adMarkup: String?) {
        // The adMarkup is never read here, while the Vungle SDK loads a bidding ad from that
        // markup.
        mainHandler.post {
            if (placementId.isEmpty() || placementId.startsWith("nofill")) {
                listener?.onAdFailedToLoad(this, VungleError(NO_FILL, "No fill for $placementId", VungleError.LoggableReason.AD_NO_FILL))
            } else {
                loaded = true
                onLoaded()
                listener?.onAdLoaded(this)
            }
        }
    }

    protected open fun onLoaded() {}

    /** The ad's content: a click on it reports a click. */
    protected fun contentView(context: Context): View = TextView(context).apply {
        text = "Vungle ad"
        setOnClickListener { listener?.onAdClicked(this@BaseAd) }
    }

    companion object {
        const val NO_FILL = 10001
    }
}

enum class BannerAdSize(val width: Int, val height: Int) {
    BANNER(320, 50), BANNER_LEADERBOARD(728, 90), VUNGLE_MREC(300, 250)
}

/** A plain view of the size's dp; it reports its impression once it is on screen. */
class BannerAd(context: Context, placementId: String, private val size: BannerAdSize) : BaseAd(context, placementId) {
    var adListener: BannerAdListener? = null
    override val listener get() = adListener
    private var bannerView: View? = null

    override fun onLoaded() {
        val density = context.resources.displayMetrics.density
        bannerView = contentView(context).apply {
            layoutParams = ViewGroup.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    mainHandler.post { listener?.onAdImpression(this@BannerAd) }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    fun getBannerView(): View? = bannerView

    fun finishAd() {
        bannerView = null
    }
}

/** Plays in a dialog over the context it was created with; closing it reports the end. */
abstract class FullscreenAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    fun canPlayAd(): Boolean = loaded

    fun play() {
        loaded = false
        Dialog(context).apply {
            setContentView(contentView(context))
            setOnDismissListener { onClosed() }
            show()
        }
        listener?.onAdStart(this)
        listener?.onAdImpression(this)
    }

    protected open fun onClosed() {
        listener?.onAdEnd(this)
    }
}

class InterstitialAd(context: Context, placementId: String) : FullscreenAd(context, placementId) {
    var adListener: InterstitialAdListener? = null
    override val listener get() = adListener
}

class RewardedAd(context: Context, placementId: String) : FullscreenAd(context, placementId) {
    var adListener: RewardedAdListener? = null
    override val listener get() = adListener

    /**
     * The reward goes out on every close here, however early, while the Vungle SDK calls
     * onAdRewarded only once the reward is earned.
     */
    override fun onClosed() {
        adListener?.onAdRewarded(this)
        super.onClosed()
    }
}
