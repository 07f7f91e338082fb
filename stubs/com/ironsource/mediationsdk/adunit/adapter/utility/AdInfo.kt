// Stand-in for the ironSource SDK: the ad info its LevelPlay callbacks carry.
package com.ironsource.mediationsdk.adunit.adapter.utility

class AdInfo(val revenue: Double, val adNetwork: String?) {
    override fun toString() = "AdInfo(revenue=$revenue, adNetwork=$adNetwork)"
}
