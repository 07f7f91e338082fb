/*
 * Tracks when each placement's cooldown ends in a concurrent map, reading time from an injectable
 * clock that defaults to the system millisecond clock.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

internal class PlacementCooldown(
    private val cooldowns: ConcurrentHashMap<String, Cooldown> = ConcurrentHashMap(),
    private val currentTime: () -> Long = System::currentTimeMillis
) : CooldownRegistry {
    override fun startCooldown(placementId: String, duration: Long) {

        // A cooldown that is still running is never extended; an expired one is replaced. For
        // example, at time 1000 with duration 500, the new end is 1500.
        if (!isInCooldown(placementId)) {

            val cooldownEnd = currentTime() + duration

            cooldowns[placementId] = Cooldown(
                endTimeInMillis = cooldownEnd,
            )
        }
    }

    /**
     * An unknown placement is not in cooldown, and at exactly the end time the cooldown has
     * already ended.
     */
    override fun isInCooldown(placementId: String) = cooldowns[placementId]?.let {
        currentTime() < it.endTimeInMillis
    } ?: false
}
