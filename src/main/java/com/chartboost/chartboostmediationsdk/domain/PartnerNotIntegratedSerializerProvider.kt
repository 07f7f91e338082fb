/*
 * Makes the PartnerNotIntegrated initialization error object serializable on demand: invoking the
 * provider builds an ObjectSerializer for it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The opt-in annotations pass on to callers, which must opt in to ExperimentalSerializationApi and
 * InternalSerializationApi before using this provider.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object PartnerNotIntegratedSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError.PartnerNotIntegrated> {
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError.PartnerNotIntegrated> {
        return ObjectSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.PartnerNotIntegrated",
            objectInstance = ChartboostMediationError.InitializationError.PartnerNotIntegrated
        )
    }
}
