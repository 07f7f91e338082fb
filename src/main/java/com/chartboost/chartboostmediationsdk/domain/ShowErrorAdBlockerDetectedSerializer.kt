// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the AdBlockerDetected show error by forwarding the descriptor and the serialize and
 * deserialize calls to ObjectSerializer. The output is an empty structure named by the qualified
 * serial name, and decoding yields the AdBlockerDetected singleton.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object ShowErrorAdBlockerDetectedSerializer: KSerializer<ChartboostMediationError.ShowError.AdBlockerDetected> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdBlockerDetected", objectInstance=ChartboostMediationError.ShowError.AdBlockerDetected,)
