/*
 * Builds an observer-notification log line only when invoked, for example "notify 3 observers
 * remove 1"; a null observer list prints as "null".
 */
package com.weldedor.android.xmediator.core.internal

internal class NotifyObserversMessage(
    private val observable: AdObservable,
    private val removed: List<ObserverEntry>,
) : () -> String {
    override fun invoke(): String =
        buildString {
            append("notify ")
            append(observable.observers()?.size)
            append(" observers")
            append(" remove ")
            append(removed.size)
        }
}
