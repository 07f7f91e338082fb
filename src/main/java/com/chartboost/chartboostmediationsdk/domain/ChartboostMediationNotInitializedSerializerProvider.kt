/*
 * Provides a kotlinx.serialization serializer for the ChartboostMediationNotInitialized load error
 * singleton, built on ObjectSerializer, which the file-wide suppressions make reachable despite
 * being library-internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

private object ChartboostMediationNotInitializedSerializerProvider : Function0<KSerializer<ChartboostMediationError.LoadError.ChartboostMediationNotInitialized>> {
    /**
     * Encoding writes an empty structure, since the object has no fields. Decoding hands back the
     * same singleton, so identity checks on the decoded error still hold.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.LoadError.ChartboostMediationNotInitialized> =
        ObjectSerializer(
            "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.ChartboostMediationNotInitialized",
            ChartboostMediationError.LoadError.ChartboostMediationNotInitialized,
            emptyArray(),
        )
}
