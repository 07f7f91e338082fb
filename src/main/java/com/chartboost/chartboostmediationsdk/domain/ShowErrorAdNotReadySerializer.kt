// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the AdNotReady show error singleton, delegating every serializer member to
 * ObjectSerializer. The encoded form is an empty structure tagged by the serial name string, and
 * decoding always produces the same AdNotReady object passed in.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object ShowErrorAdNotReadySerializer: KSerializer<ChartboostMediationError.ShowError.AdNotReady> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdNotReady", objectInstance=ChartboostMediationError.ShowError.AdNotReady,)
