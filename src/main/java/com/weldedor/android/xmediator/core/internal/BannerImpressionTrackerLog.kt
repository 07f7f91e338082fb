/*
 * Builds a banner impression tracker log line prefixed with the tracker's network name.
 * messageProvider is called only when the line is built.
 */
package com.weldedor.android.xmediator.core.internal

internal class BannerImpressionTrackerLog(
    private val tracker: BannerImpressionTracker,
    private val messageProvider: () -> String,
) : () -> String {
    override fun invoke(): String = "(${tracker.networkName}) BannerNetworkBasedImpressionTracker: ${messageProvider()}"
}
