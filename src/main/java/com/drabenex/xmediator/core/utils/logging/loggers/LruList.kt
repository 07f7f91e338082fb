package com.drabenex.xmediator.core.utils.logging.loggers

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A bounded queue that discards the oldest element when an element is added at full capacity.
 */
internal class LruList<T>(
    val capacity: Int,
    private val delegate: Queue<T> = ConcurrentLinkedQueue()
) : Queue<T> by delegate {

    override fun add(element: T): Boolean {
        // At capacity the oldest element is dropped first: capacity 3 holding a, b, c then adding
        // d leaves b, c, d.
        if (size == capacity) {
            poll()
        }
        return delegate.add(element)
    }
}
