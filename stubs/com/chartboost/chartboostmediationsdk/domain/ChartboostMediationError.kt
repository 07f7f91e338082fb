// Stand-in for the Chartboost Mediation SDK's error types: the members its callers use, no more.
package com.chartboost.chartboostmediationsdk.domain

class ChartboostMediationError(
    val code: String,
    val name: String,
    val message: String,
    val cause: String,
    val resolution: String,
)

class ChartboostMediationAdException(val chartboostMediationError: ChartboostMediationError) :
    Exception(chartboostMediationError.message)

class Keywords

class CachedAd(val auctionId: String?)
