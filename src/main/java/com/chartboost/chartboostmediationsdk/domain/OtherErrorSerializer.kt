/*
 * Builds the polymorphic serializer for the sealed OtherError family, pairing each of its seven
 * subclasses with the object serializer from this package's matching object. Encoding looks up the
 * value's runtime class, delegates to its serializer and tags the output with that serializer's
 * serial name; decoding reads the tag to pick the serializer and so the singleton returned.
 */
package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object OtherErrorSerializer : () -> KSerializer<ChartboostMediationError.OtherError> {
    /**
     * The two arrays are paired by position and must have equal length, so adding or reordering a
     * subclass needs the same change in both; each call such as OtherErrorUnknownSerializer() runs
     * that object's invoke.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.OtherError> =
        SealedClassSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError",
            baseClass = ChartboostMediationError.OtherError::class,
            subclasses = arrayOf(
                ChartboostMediationError.OtherError.AdServerError::class,
                ChartboostMediationError.OtherError.InternalError::class,
                ChartboostMediationError.OtherError.InvalidArgument::class,
                ChartboostMediationError.OtherError.NoConnectivity::class,
                ChartboostMediationError.OtherError.PartnerError::class,
                ChartboostMediationError.OtherError.PreinitializationActionFailed::class,
                ChartboostMediationError.OtherError.Unknown::class
            ),
            subclassSerializers = arrayOf(
                OtherErrorAdServerErrorSerializer(),
                OtherErrorInternalErrorSerializer(),
                OtherErrorInvalidArgumentSerializer(),
                OtherErrorNoConnectivitySerializer(),
                OtherErrorPartnerErrorSerializer(),
                OtherErrorPreinitializationActionFailedSerializer(),
                OtherErrorUnknownSerializer()
            ),
            classAnnotations = emptyArray()
        )
}
