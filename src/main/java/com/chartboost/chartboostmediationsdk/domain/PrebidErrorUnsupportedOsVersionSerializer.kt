// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the UnsupportedOsVersion prebid error by delegating to ObjectSerializer under its
 * qualified serial name. Encoding writes an empty object, and decoding gives back the existing
 * UnsupportedOsVersion singleton, so the error's fields are never written to the output.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object PrebidErrorUnsupportedOsVersionSerializer: KSerializer<ChartboostMediationError.PrebidError.UnsupportedOsVersion> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.UnsupportedOsVersion", objectInstance=ChartboostMediationError.PrebidError.UnsupportedOsVersion,)
