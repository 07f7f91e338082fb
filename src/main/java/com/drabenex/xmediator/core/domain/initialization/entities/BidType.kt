/*
 * Creative format a bid slot serves, MRAID or VAST.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

enum class BidType { MRAID, VAST }
