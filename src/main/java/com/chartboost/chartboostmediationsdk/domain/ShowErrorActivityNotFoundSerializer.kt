// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the ActivityNotFound show error, a singleton, through ObjectSerializer. Only the
 * serial name identifies it, the body has no properties, and decoding returns the exact
 * ActivityNotFound instance given as objectInstance rather than creating a new object.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object ShowErrorActivityNotFoundSerializer: KSerializer<ChartboostMediationError.ShowError.ActivityNotFound> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.ActivityNotFound", objectInstance=ChartboostMediationError.ShowError.ActivityNotFound,)
