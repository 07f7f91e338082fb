// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the UnsupportedAdFormat prebid error singleton, with every KSerializer member
 * delegated to ObjectSerializer. The serial name string identifies the type, the encoded body
 * holds no properties, and decoding returns the UnsupportedAdFormat instance passed in as
 * objectInstance.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object PrebidErrorUnsupportedAdFormatSerializer: KSerializer<ChartboostMediationError.PrebidError.UnsupportedAdFormat> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.UnsupportedAdFormat", objectInstance=ChartboostMediationError.PrebidError.UnsupportedAdFormat,)
