// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the AdExpired show error singleton through ObjectSerializer with its qualified serial
 * name. Nothing inside the object is encoded, and decoding returns the shared AdExpired instance,
 * so equality by reference still holds after a round trip.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object ShowErrorAdExpiredSerializer: KSerializer<ChartboostMediationError.ShowError.AdExpired> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdExpired", objectInstance=ChartboostMediationError.ShowError.AdExpired,)
