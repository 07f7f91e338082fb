/*
 * Provides OtherError.PreinitializationActionFailed with a serializer that writes nothing beyond
 * the object's identity and restores the single instance on read.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object OtherErrorPreinitializationActionFailedSerializer
    : () -> KSerializer<ChartboostMediationError.OtherError.PreinitializationActionFailed> {
    // Each invocation returns a separate serializer object rather than a shared one.
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError.PreinitializationActionFailed> = ObjectSerializer(
        serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.PreinitializationActionFailed",
        objectInstance = ChartboostMediationError.OtherError.PreinitializationActionFailed,
        classAnnotations = emptyArray()
    )
}
