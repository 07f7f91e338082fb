/*
 * Builds a log message about a lazy placement entry being added; the text is built only when
 * invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class AddLazyPlacementLog(private val placement: PlacementEvent): () -> String {
    override fun invoke() = "Adding lazy placement to availablePlacementsConcurrent $placement"
}
