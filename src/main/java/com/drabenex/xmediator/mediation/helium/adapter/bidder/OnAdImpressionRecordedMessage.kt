/*
 * Builds the debug log text for an impression recorded on one placement.
 */
package com.drabenex.xmediator.mediation.helium.adapter.bidder

internal class OnAdImpressionRecordedMessage(private val placement: String) : () -> String {
    override fun invoke(): String = "onAdImpressionRecorded: placement -> $placement "
}
