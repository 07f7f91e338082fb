// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the Exception show error singleton by delegating to ObjectSerializer. It writes an
 * empty object under the qualified serial name and, on decoding, returns the existing Exception
 * instance, so the singleton's identity is kept across encoding and decoding.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object ShowErrorExceptionSerializer: KSerializer<ChartboostMediationError.ShowError.Exception> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.Exception", objectInstance=ChartboostMediationError.ShowError.Exception,)
