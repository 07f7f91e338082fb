/*
 * Holds the context for blocking work: Dispatchers.IO unless a caller passes another.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

internal class CoroutineDispatchers(val io: CoroutineContext = Dispatchers.IO)
