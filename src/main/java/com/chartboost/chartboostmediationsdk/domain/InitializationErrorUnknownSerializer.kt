// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Forwards descriptor, serialize and deserialize to an ObjectSerializer for the Unknown singleton,
 * so the value carries no fields and decoding hands back the one existing Unknown object by
 * identity.
 */
internal object InitializationErrorUnknownSerializer : KSerializer<ChartboostMediationError.InitializationError.Unknown> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Unknown",
    objectInstance = ChartboostMediationError.InitializationError.Unknown
)
