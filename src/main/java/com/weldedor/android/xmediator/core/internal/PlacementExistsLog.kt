/*
 * Formats whether a placement id exists on the ad repository, for logging when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class PlacementExistsLog(private val placementId: String, private val exists: Boolean) : () -> String {
    override fun invoke() = "$placementId exists on ad repo = $exists"
}
