// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes the PartnerNotIntegrated prebid error singleton by delegating every KSerializer
 * member to ObjectSerializer, which writes an empty object structure under the given serial name
 * and, when decoding, returns the same PartnerNotIntegrated instance instead of building a new
 * one.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object PrebidErrorPartnerNotIntegratedSerializer: KSerializer<ChartboostMediationError.PrebidError.PartnerNotIntegrated> by ObjectSerializer(serialName="com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.PartnerNotIntegrated", objectInstance=ChartboostMediationError.PrebidError.PartnerNotIntegrated,)
