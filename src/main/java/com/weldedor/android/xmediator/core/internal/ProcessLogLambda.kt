/*
 * Builds a log message from the load context's tag, the partner id and the partner's string form.
 */
package com.weldedor.android.xmediator.core.internal

internal class ProcessLogLambda(private val loadContext: LoadContext, private val partner: Partner) : () -> String {
    override fun invoke(): String = "(${loadContext.tag}) (pid:${partner.partnerId}) $partner"
}
