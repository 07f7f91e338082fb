/*
 * Turns callback APIs into suspend calls and stops a callback from resuming the same continuation
 * twice.
 */
package com.drabenex.xmediator.core.utils

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/** A continuation that takes the first value it is given and ignores any later one. */
class SafeContinuation<T> internal constructor(private val continuation: CancellableContinuation<T>) {
    /**
     * Set by the first resume; compareAndSet turns any racing or later call into a no-op.
     */
    private val resumed = AtomicBoolean(false)

    fun resume(value: T) {
        // A value that arrives after cancellation is dropped, because the continuation is no
        // longer active; the flag is set all the same.
        if (resumed.compareAndSet(false, true) && continuation.isActive) continuation.resume(value)
    }
}

/**
 * Runs a callback-style [block] and suspends until it resumes the continuation it is given.
 * [context] is where the block runs; SDKs that call back on the main looper start there.
 */
suspend fun <T> wrapCallback(context: CoroutineContext, block: (SafeContinuation<T>) -> Unit): T =
    kotlinx.coroutines.withContext(context) {
        // The block runs within the suspension; if it never calls resume, the caller waits until
        // it is cancelled.
        suspendCancellableCoroutine { continuation -> block(SafeContinuation(continuation)) }
    }
