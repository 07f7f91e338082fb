// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the Uninitialized prebid error by delegating to ObjectSerializer, keyed by its fully
 * qualified serial name. Nothing but an empty structure is written, and decoding always hands back
 * the one Uninitialized object passed in as objectInstance.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object PrebidErrorUninitializedSerializer: KSerializer<ChartboostMediationError.PrebidError.Uninitialized> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Uninitialized", objectInstance=ChartboostMediationError.PrebidError.Uninitialized,)
