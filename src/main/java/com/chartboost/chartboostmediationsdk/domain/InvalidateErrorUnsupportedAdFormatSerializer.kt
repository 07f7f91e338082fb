// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the UnsupportedAdFormat singleton through a delegated ObjectSerializer: output is a
 * structure with no elements under this serial name, and decoding reads no elements, returning the
 * same object every time.
 */
internal object InvalidateErrorUnsupportedAdFormatSerializer : KSerializer<ChartboostMediationError.InvalidateError.UnsupportedAdFormat> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.UnsupportedAdFormat",
    objectInstance = ChartboostMediationError.InvalidateError.UnsupportedAdFormat
)
