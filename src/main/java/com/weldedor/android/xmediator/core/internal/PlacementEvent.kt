/*
 * Pairs a placement with a timestamp and status. Events sort by timestamp and then by placement
 * id, but equality and hashing use the placement id alone.
 */
package com.weldedor.android.xmediator.core.internal

internal data class PlacementEvent(
    val placement: Placement,
    val timestamp: Long,
    val status: PlacementStatus,
) : Comparable<PlacementEvent> {
    override fun compareTo(other: PlacementEvent): Int {
        // For example, timestamps 3 and 5 order by time, while two events at 5 fall back to
        // comparing placement ids.
        val result = (timestamp).compareTo(other.timestamp)
        return if (result == 0) {
            (placement.id).compareTo(other.placement.id)
        } else {
            result
        }
    }

    /**
     * Two events for one placement at different times are equal here, even though compareTo is
     * nonzero.
     */
    override fun equals(other: Any?): Boolean {
        return placement.id == (other as? PlacementEvent)?.placement?.id
    }

    // Hashes the placement id alone, as equals compares it alone.
    override fun hashCode(): Int {
        return placement.id.hashCode()
    }

    override fun toString(): String {
        return "($placement, timestamp=$timestamp, status=$status)"
    }
}
