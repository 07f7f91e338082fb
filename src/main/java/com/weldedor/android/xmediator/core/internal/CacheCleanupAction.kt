/*
 * Wraps a CacheCleaner as a suspend function of CoroutineScope that calls clean and ignores the
 * scope.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

internal class CacheCleanupAction(private val cleaner: CacheCleaner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cleaner.clean()
    }
}
