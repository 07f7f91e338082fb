// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the Timeout prebid error as an object with no fields, because it is a singleton.
 * Decoding goes through ObjectSerializer and yields the existing Timeout instance, so identity
 * checks against it still hold after a round trip.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object PrebidErrorTimeoutSerializer: KSerializer<ChartboostMediationError.PrebidError.Timeout> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Timeout", objectInstance=ChartboostMediationError.PrebidError.Timeout,)
