package com.weldedor.android.xmediator.core.internal

/**
 * This is a lazy message supplier; the string is built only when invoked, e.g. "(tag) (pid:7)
 * partner".
 */
internal class ProcessLogLambda(private val instance: LoadContext, private val logEntry: Partner) : () -> String {
    override fun invoke(): String = "(${instance.tag}) (pid:${logEntry.partnerId}) $logEntry"
}
