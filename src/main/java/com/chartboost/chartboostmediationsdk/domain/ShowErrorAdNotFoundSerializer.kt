// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the AdNotFound show error by delegating to ObjectSerializer, which encodes it as a
 * fieldless object under its serial name. Decoding returns the AdNotFound instance passed as
 * objectInstance instead of constructing a new one.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object ShowErrorAdNotFoundSerializer: KSerializer<ChartboostMediationError.ShowError.AdNotFound> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdNotFound", objectInstance=ChartboostMediationError.ShowError.AdNotFound,)
