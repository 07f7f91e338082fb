// Stand-in for the FairBid SDK: why a request failed.
package com.fyber.fairbid.ads

/**
 * FairBid also has other kinds of failure.
 */
enum class RequestFailure { NO_FILL }

fun RequestFailure.toErrorMessage(): String = name.lowercase()
