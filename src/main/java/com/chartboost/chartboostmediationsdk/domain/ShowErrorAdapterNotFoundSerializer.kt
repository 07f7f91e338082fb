// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the AdapterNotFound show error through ObjectSerializer, keyed by its fully qualified
 * serial name. No properties are written, and decoding returns the given AdapterNotFound
 * singleton, so callers must opt in to both serialization API markers to use it.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object ShowErrorAdapterNotFoundSerializer: KSerializer<ChartboostMediationError.ShowError.AdapterNotFound> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdapterNotFound", objectInstance=ChartboostMediationError.ShowError.AdapterNotFound,)
