/*
 * Builds the sealed-class serializer for the ten PrebidError singletons. Four get their
 * serializers from the dedicated objects in this package, while the other six are built inline
 * here with ObjectSerializer. Encoding finds the serializer registered for the value's runtime
 * class and writes its serial name as the type tag; decoding reads the tag back and returns the
 * matching singleton, and a tag matching none of the ten names fails to decode. Each invoke builds
 * the whole set anew.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Callers write PrebidErrorSerializer() to run invoke and obtain the serializer.
 */
internal object PrebidErrorSerializer : () -> KSerializer<ChartboostMediationError.PrebidError> {
    /**
     * Subclasses and subclassSerializers are matched by index, so for example the fifth entry of
     * each, PartnerNotIntegrated, must line up; a length mismatch makes the sealed serializer
     * throw IllegalArgumentException when built, and a serial name repeated across entries is also
     * rejected then. The inline ObjectSerializer calls pass serial name, instance and annotations
     * positionally in the order the named calls use. Changing any serial name stops data tagged
     * with the old name from decoding.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.PrebidError> =
        SealedClassSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError",
            baseClass = ChartboostMediationError.PrebidError::class,
            subclasses = arrayOf(
                ChartboostMediationError.PrebidError.AdapterNotFound::class,
                ChartboostMediationError.PrebidError.Exception::class,
                ChartboostMediationError.PrebidError.InvalidArgument::class,
                ChartboostMediationError.PrebidError.NetworkingError::class,
                ChartboostMediationError.PrebidError.PartnerNotIntegrated::class,
                ChartboostMediationError.PrebidError.Timeout::class,
                ChartboostMediationError.PrebidError.Uninitialized::class,
                ChartboostMediationError.PrebidError.Unknown::class,
                ChartboostMediationError.PrebidError.UnsupportedAdFormat::class,
                ChartboostMediationError.PrebidError.UnsupportedOsVersion::class
            ),
            subclassSerializers = arrayOf(
                PrebidErrorAdapterNotFoundSerializer(),
                PrebidErrorExceptionSerializer(),
                PrebidErrorInvalidArgumentSerializer(),
                PrebidErrorNetworkingErrorSerializer(),
                ObjectSerializer(
                    "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.PartnerNotIntegrated",
                    ChartboostMediationError.PrebidError.PartnerNotIntegrated,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Timeout",
                    ChartboostMediationError.PrebidError.Timeout,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Uninitialized",
                    ChartboostMediationError.PrebidError.Uninitialized,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Unknown",
                    ChartboostMediationError.PrebidError.Unknown,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.UnsupportedAdFormat",
                    ChartboostMediationError.PrebidError.UnsupportedAdFormat,
                    emptyArray()
                ),
                ObjectSerializer(
                    "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.UnsupportedOsVersion",
                    ChartboostMediationError.PrebidError.UnsupportedOsVersion,
                    emptyArray()
                )
            ),
            classAnnotations = emptyArray()
        )
}
