// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Forwards every KSerializer call to an ObjectSerializer for PartnerNotIntegrated, so the encoded
 * value holds no fields beyond its serial name and decoding gives back the same singleton instance
 * each time.
 */
internal object InvalidateErrorPartnerNotIntegratedSerializer : KSerializer<ChartboostMediationError.InvalidateError.PartnerNotIntegrated> by ObjectSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.PartnerNotIntegrated",
    objectInstance = ChartboostMediationError.InvalidateError.PartnerNotIntegrated
)
