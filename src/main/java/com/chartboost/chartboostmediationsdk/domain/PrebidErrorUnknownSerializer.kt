// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the Unknown prebid error through ObjectSerializer, which writes an empty structure
 * and, on decoding, returns the given Unknown singleton. Any code using this object must also opt
 * in to the two serialization API markers on it.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object PrebidErrorUnknownSerializer: KSerializer<ChartboostMediationError.PrebidError.Unknown> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Unknown", objectInstance=ChartboostMediationError.PrebidError.Unknown,)
