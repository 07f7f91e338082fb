/*
 * Suspends the calling coroutine for the milliseconds currently held in the shared long reference.
 */
package com.chartboost.chartboostmediationsdk.controllers.banners

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

private suspend fun delayForAdSwap(timeToRefreshMillis: Ref.LongRef) {
    delay(timeToRefreshMillis.element)
}
