/*
 * Builds a log line for a waterfall loader's fast impression only when invoked, listing the
 * waterfall name, lifecycle id, placement and each instance's adapter source in order, such as
 * "(w) (lid:7) (p) Waterfall fast impression instances [ a, b ]".
 */
package com.weldedor.android.xmediator.core.internal

class WaterfallFastImpressionMessage(
    private val waterfall: WaterfallLoader,
    private val impression: LoadLifecycle,
    private val instances: List<WaterfallInstance>,
) : () -> String {
    /**
     * An empty instance list yields "[  ]", with two spaces between the brackets.
     */
    override fun invoke(): String {
        return StringBuilder()
            .append("(")
            .append(waterfall.name.value)
            .append(") (lid:")
            .append(impression.id)
            .append(") (")
            .append(waterfall.placementId)
            .append(") Waterfall fast impression instances [ ")
            .append(instances.joinToString(", ") { it.adapter.source })
            .append(" ]")
            .toString()
    }
}
