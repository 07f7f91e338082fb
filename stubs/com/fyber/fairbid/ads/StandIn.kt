// Stand-in for the FairBid SDK: what its ad types share (callbacks on the main looper, the no-fill rule, fullscreen ads).
package com.fyber.fairbid.ads

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.fyber.fairbid.ads.interstitial.InterstitialListener
import com.fyber.fairbid.ads.rewarded.RewardedListener

internal fun onMainLooper(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** An empty placement id, or one starting with "nofill", has no fill. */
internal fun isNoFill(placementId: String) = placementId.isEmpty() || placementId.startsWith("nofill")

/** Requests fill a placement; a show puts up a dialog, whose click is a click and whose dismiss hides the ad. */
internal class FullscreenAds(private val type: PlacementType) {
    var listener: InterstitialListener? = null
    private val filled = HashMap<String, ImpressionData>()

    fun request(placementId: String) = onMainLooper {
        if (isNoFill(placementId)) {
            listener?.onUnavailable(placementId)
        } else {
            filled[placementId] = FilledImpression(type)
            listener?.onAvailable(placementId)
        }
    }

    fun isAvailable(placementId: String) = filled.containsKey(placementId)

    fun getImpressionData(placementId: String): ImpressionData = filled[placementId] ?: FilledImpression(type)

    fun show(placementId: String, activity: Activity) {
        val impression = filled.remove(placementId)
            ?: return listener?.onShowFailure(placementId, FilledImpression(type)) ?: Unit
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply {
            text = "FairBid $type $placementId"
            setOnClickListener { listener?.onClick(placementId) }
        })
        dialog.setOnDismissListener {
            (listener as? RewardedListener)?.onCompletion(placementId, true)
            listener?.onHide(placementId)
        }
        dialog.show()
        listener?.onShow(placementId, impression)
    }
}
