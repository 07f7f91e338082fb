/*
 * Receives the reward event from a rewarded adapter's rewardListener.
 */
package com.drabenex.xmediator.core.domain.rewarded

interface RewardListener {
    fun onEarnReward()
}
