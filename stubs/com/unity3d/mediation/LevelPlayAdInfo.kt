// Stand-in for the LevelPlay SDK (com.unity3d.mediation): ad info, sizes and errors.
package com.unity3d.mediation

class LevelPlayAdInfo(val revenue: Double, val adNetwork: String, val auctionId: String) {
    override fun toString() = "LevelPlayAdInfo(auctionId=$auctionId, revenue=$revenue, adNetwork=$adNetwork)"
}

class LevelPlayAdError(val errorCode: Int, val errorMessage: String) {
    override fun toString() = "LevelPlayAdError(code=$errorCode, message=$errorMessage)"
}

class LevelPlayAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val BANNER = LevelPlayAdSize(320, 50)
        val LEADERBOARD = LevelPlayAdSize(728, 90)
        val MEDIUM_RECTANGLE = LevelPlayAdSize(300, 250)
    }
}
