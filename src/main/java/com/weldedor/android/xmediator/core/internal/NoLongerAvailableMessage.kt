/*
 * Lazily builds a log message saying a cached instance of the given ad type is no longer
 * available. It reads the ref's element only when invoked, so later updates are shown.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

import kotlin.jvm.internal.Ref

private class NoLongerAvailableMessage(
    private val adType: AdType,
    private val cachedInstanceRef: Ref.ObjectRef<AdCacheEntry>
) : () -> Any? {
    override fun invoke(): Any? = " $adType - no longer available ${cachedInstanceRef.element}"
}
