/*
 * Formats the count and contents of the chosen next placements for logging, built only when
 * invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class NextPlacementsLog(private val placements: List<PlacementEvent>) : () -> String {
    override fun invoke() = "Next Placements size: ${placements.size}, $placements"
}
