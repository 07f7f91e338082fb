/*
 * Places a mediation banner's view on an Activity's content and controls its size, placement and
 * visibility from integer codes. Every public method posts its work to the main-thread executor,
 * so calls take effect in call order. create must run first, because later tasks read the lateinit
 * banner and activityRef it sets. Placement is built as FrameLayout parameters whose margins are
 * at least the display cutout's safe insets. These are reapplied on show, after a load and when
 * the root view's bounds change, while core listener events are converted to DTOs and relayed
 * through the background executor.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout.LayoutParams
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toInstancesDtoArray
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.unityproxy.banner.ensureIsOnTop
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The executors default to MainThreadExecutor and BackgroundThreadExecutor; passing others changes
 * where every public method and every listener relay runs.
 */
@Suppress("TooManyFunctions")
class Banner(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor
) {

    /**
     * These codes arrive as plain ints. mapToBannerSize treats any unknown size as phone, and
     * getLayoutParams treats any position other than custom or bottom as top.
     */
    companion object {
        const val SIZE_PHONE = 0
        const val SIZE_TABLET = 1
        const val SIZE_MREC = 2
        const val POSITION_TOP = 0
        const val POSITION_BOTTOM = 1
        const val POSITION_CUSTOM = 2
    }

    /**
     * Margins in pixels; all four stay zero when no cutout information can be read.
     */
    private data class Insets(
        var top: Int = 0,
        var bottom: Int = 0,
        var left: Int = 0,
        var right: Int = 0,
    )

    /**
     * Set once by destroy. hide, show, setPosition, setAdSpace and the layout listener check it
     * and do nothing after destroy.
     */
    private val destroyed = AtomicBoolean(false)
    /**
     * Held weakly so the banner does not keep the Activity alive; once it is collected,
     * getSafeInsets falls back to zero insets.
     */
    private lateinit var activityRef: WeakReference<Activity>
    /**
     * Assigned only inside create's posted task; reading it before that task runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var banner: com.drabenex.xmediator.core.api.Banner
    internal var position: Int = POSITION_TOP
    internal var hidden: Boolean = false
    /**
     * x and y are in dp and are converted with toPx; they matter only while position is
     * POSITION_CUSTOM.
     */
    private var x: Int = 0
    private var y: Int = 0

    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        position: Int,
        test: Boolean,
        verbose: Boolean,
        bannerListener: UnityBannerListener,
    ) {
        // Resets x, y and hidden so a second create on the same instance does not inherit the
        // earlier placement or hidden state.
        runOnUiThread {
            this.position = position
            this@Banner.x = 0
            this@Banner.y = 0
            this@Banner.hidden = false
            val bannerSize = mapToBannerSize(size)
            val banner = com.drabenex.xmediator.core.api.Banner.create(activity, placementId, bannerSize, test, verbose)
            banner.setListener(BackgroundBannerListener(bannerListener))
            // The view starts GONE and becomes visible only when a load succeeds or show is
            // called.
            banner.view.visibility = GONE
            this@Banner.banner = banner
            this@Banner.activityRef = WeakReference(activity)
            // activityRef must already be set here, because getLayoutParams reads the window's
            // cutout insets through it.
            activity.addContentView(this@Banner.banner.view, getLayoutParams())
            activity.window.decorView.rootView.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    /**
     * Same as the other create, but the banner starts in custom placement at x, y in dp.
     */
    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        x: Int,
        y: Int,
        test: Boolean,
        verbose: Boolean,
        bannerListener: UnityBannerListener,
    ) {
        runOnUiThread {
            this.position = POSITION_CUSTOM
            this@Banner.x = x
            this@Banner.y = y
            this@Banner.hidden = false
            val bannerSize = mapToBannerSize(size)
            val banner = com.drabenex.xmediator.core.api.Banner.create(activity, placementId, bannerSize, test, verbose)
            banner.setListener(BackgroundBannerListener(bannerListener))
            banner.view.visibility = GONE
            this@Banner.banner = banner
            this@Banner.activityRef = WeakReference(activity)
            activity.addContentView(this@Banner.banner.view, getLayoutParams())
            activity.window.decorView.rootView.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    fun destroy() {
        runOnUiThread {
            // Guards against a second destroy removing the view again or destroying the core
            // banner twice.
            if (destroyed.get()) return@runOnUiThread
            val view = banner.view
            (view.parent as? ViewGroup)?.removeView(view)
            activityRef.get()?.window?.decorView?.removeOnLayoutChangeListener(layoutChangeListener)
            destroyed.set(true)
            banner.destroy()
        }
    }

    fun hide() {
        runOnUiThread {
            if (destroyed.get()) return@runOnUiThread
            // onLoaded and the layout listener both read hidden, so a hidden banner is not made
            // visible again by a later load or layout.
            hidden = true
            banner.view.visibility = GONE
        }
    }

    /**
     * A null DTO uses the core banner's no-argument load; otherwise the DTO is first converted to
     * core custom properties.
     */
    fun load(customProperties: CustomPropertiesDto?) {
        runOnUiThread {
            customProperties?.let {
                banner.load(it.toCustomProperties())
            } ?: banner.load()
        }
    }

    fun setAdSpace(adSpace: String?) {
        runOnUiThread {
            if (destroyed.get()) return@runOnUiThread
            banner.setAdSpace(adSpace)
        }
    }

    /**
     * Moves the banner without touching its visibility; a hidden banner keeps the new coordinates
     * for its next show.
     */
    fun setPosition(x: Int, y: Int) {
        runOnUiThread {
            if (destroyed.get()) return@runOnUiThread
            this.position = POSITION_CUSTOM
            this.x = x
            this.y = y
            updatePosition()
        }
    }

    fun show() {
        runOnUiThread {
            if (destroyed.get()) return@runOnUiThread
            hidden = false
            banner.view.visibility = VISIBLE
            updatePosition()
        }
    }

    /**
     * position is stored as given, and any code besides custom or bottom is laid out as top.
     */
    fun show(position: Int) {
        runOnUiThread {
            if (destroyed.get()) return@runOnUiThread
            this.position = position
            hidden = false
            banner.view.visibility = VISIBLE
            updatePosition()
        }
    }

    fun show(x: Int, y: Int) {
        runOnUiThread {
            if (destroyed.get()) return@runOnUiThread
            this.position = POSITION_CUSTOM
            this.x = x
            this.y = y
            hidden = false
            banner.view.visibility = VISIBLE
            updatePosition()
        }
    }

    // Keeps the banner above the other content and re-applies its layout when the root bounds change.
    private val layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (destroyed.get()) return@OnLayoutChangeListener
        // Runs on every layout callback, even when the root bounds did not change.
        ensureIsOnTop()

        // Reapplying only when bounds change means a layout pass that leaves the root bounds
        // unchanged, such as one caused by updatePosition itself, does not set the params again.
        if (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop) {
            if (!hidden) {
                updatePosition()
            }
        }
    }

    private fun ensureIsOnTop() {
        banner.view.ensureIsOnTop()
    }

    /**
     * Example for custom placement at density 2.0 with a 80 px top cutout: x=10, y=20 dp become 20
     * px and 40 px, so leftMargin is 20 and topMargin is raised to 80.
     */
    private fun getLayoutParams(): LayoutParams {
        val insets: Insets = getSafeInsets()
        val params = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        when (position) {
            POSITION_CUSTOM -> {
                params.gravity = Gravity.TOP or Gravity.LEFT
                val xPx = x.toPx().toInt()
                val yPx = y.toPx().toInt()
                // Clamps custom coordinates so the banner's top-left corner never sits inside the
                // cutout's safe inset.
                params.leftMargin = if (xPx < insets.left) insets.left else xPx
                params.topMargin = if (yPx < insets.top) insets.top else yPx
                params.rightMargin = insets.right
                params.bottomMargin = insets.bottom
            }
            POSITION_BOTTOM -> {
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                params.topMargin = insets.top
                params.leftMargin = insets.left
                params.rightMargin = insets.right
                params.bottomMargin = insets.bottom
            }
            else -> {
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                params.topMargin = insets.top
                params.leftMargin = insets.left
                params.rightMargin = insets.right
                params.bottomMargin = insets.bottom
            }
        }
        return params
    }

    private fun getSafeInsets(): Insets {
        val insets = Insets()
        // Display cutouts exist only from API 28 (P), so older versions get zero insets.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return insets
        }
        val window = activityRef
            .get()
            ?.window
            ?: return insets
        // rootWindowInsets can be null while the decor view is not attached, and displayCutout is
        // null on screens without a cutout; both cases give zero insets.
        val rootWindowInsets = window.decorView.rootWindowInsets ?: return insets
        val displayCutout = rootWindowInsets.displayCutout ?: return insets
        insets.top = displayCutout.safeInsetTop
        insets.left = displayCutout.safeInsetLeft
        insets.bottom = displayCutout.safeInsetBottom
        insets.right = displayCutout.safeInsetRight
        return insets
    }

    /**
     * Any unrecognised code, for example 5, falls back to the phone size.
     */
    private fun mapToBannerSize(size: Int): com.drabenex.xmediator.core.api.Banner.Size =
        when (size) {
            SIZE_TABLET -> com.drabenex.xmediator.core.api.Banner.Size.Tablet
            SIZE_MREC -> com.drabenex.xmediator.core.api.Banner.Size.Mrec
            else -> com.drabenex.xmediator.core.api.Banner.Size.Phone
        }

    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute {
            block()
        }
    }

    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute {
            block()
        }
    }

    /**
     * Uses the system display density rather than the Activity's resources. For example, 50 dp at
     * density 2.625 is 131.25, which callers truncate to 131 with toInt.
     */
    private fun Int.toPx(): Float {
        val displayMetrics = Resources.getSystem().displayMetrics
        return this * displayMetrics.density
    }

    /**
     * Rebuilds the params from the current position, x, y and insets each time, so the latest
     * values and the current cutout are always applied together.
     */
    private fun updatePosition() {
        banner.view.layoutParams = getLayoutParams()
    }

    /**
     * An inner class, so relayed events can read destroyed and hidden and can post back to the UI
     * thread for the same banner.
     */
    inner class BackgroundBannerListener(
        private val listener: UnityBannerListener,
    ) : com.drabenex.xmediator.core.api.Banner.Listener {
        override fun onClicked() {
            runOnBackgroundThread {
                listener.onClicked()
            }
        }

        override fun onDismissed() {
            runOnBackgroundThread {
                listener.onDismissed()
            }
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            runOnBackgroundThread {
                // The load result is optional; when it is absent, null is passed in place of a
                // LoadResultDto.
                listener.onFailedToLoad(loadError.toErrorDto(), loadResult?.let { LoadResultDto.from(it) })
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            runOnBackgroundThread {
                listener.onFailedToShow(showError.toDto())
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            runOnBackgroundThread {
                listener.onImpression(ImpressionDataDto.from(impressionData))
            }
        }

        override fun onLoaded(loadResult: LoadResult) {
            runOnBackgroundThread {
                // hidden is read on the UI thread, in the task that shows the banner, so a hide
                // queued before that task keeps the banner hidden.
                runOnUiThread {
                    if (!destroyed.get() && !hidden) {
                        banner.view.visibility = VISIBLE
                        updatePosition()
                    }
                }
                // This call does not wait for the UI task above, so the caller may learn of the
                // load before the view has become visible.
                listener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras)
            }
        }

        override fun onNetworkImpression(loadResult: LoadResult) {
            runOnBackgroundThread {
                listener.onNetworkImpression(
                    loadResult.toInstancesDtoArray(),
                    loadResult.extras
                )
            }
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            runOnBackgroundThread {
                // Each prebidding result is converted to a DTO and the list is handed over as an
                // array.
                listener.onPrebiddingFinished(
                    result.results.map { it.toPrebidResultDto() }.toTypedArray()
                )
            }
        }

        override fun onShowed() {
            runOnBackgroundThread {
                listener.onShowed()
            }
        }
    }
}
