/*
 * Builds the polymorphic serializer for the whole InitializationError hierarchy, so any of its
 * eighteen singleton subtypes can be written and read through the base type. Each subtype is
 * paired with an ObjectSerializer carrying that subtype's fully qualified name, and that name is
 * what gets stored to tell subtypes apart. The per-subtype names are the same strings the
 * single-object providers in this package use, such as ServerErrorSerializerProvider. Reaching the
 * internal kotlinx.serialization constructors depends on the file-level suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * The opt-in annotations carry over to callers, so referencing this object requires opting in to
 * both ExperimentalSerializationApi and InternalSerializationApi. Being a () -> KSerializer object
 * lets it be passed wherever a serializer factory function is expected.
 */
@InternalSerializationApi
@ExperimentalSerializationApi
internal object InitializationErrorSerializerProvider :
    () -> KSerializer<ChartboostMediationError.InitializationError> {
    /**
     * Each call builds a new SealedClassSerializer. On encoding it finds the runtime class of the
     * value among the listed subclasses and writes the matching serial name as a discriminator;
     * with default Json settings, Timeout becomes
     * {"type":"com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Timeout"}.
     * On decoding it reads that name back, picks the ObjectSerializer registered under it and
     * returns that object. A name that is not in the list, or a value of an unlisted class, makes
     * serialization fail with an exception.
     */
    override fun invoke(): KSerializer<ChartboostMediationError.InitializationError> {
        // The subclasses and subclassSerializers arrays are matched by position, so they must list
        // the same classes in the same order. The library rejects arrays of different sizes when
        // the serializer is built, and a misaligned pair would make one error round-trip as
        // another. Every serial name must also be distinct, since serializers are indexed by name
        // and duplicates are rejected. A new InitializationError subtype has to go into both
        // arrays, or its values cannot be encoded. Because classAnnotations is empty, the base
        // descriptor carries no annotations.
        return SealedClassSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError",
            baseClass = ChartboostMediationError.InitializationError::class,
            subclasses = arrayOf(
                ChartboostMediationError.InitializationError.Aborted::class,
                ChartboostMediationError.InitializationError.ActivityNotFound::class,
                ChartboostMediationError.InitializationError.AdBlockerDetected::class,
                ChartboostMediationError.InitializationError.AdapterNotFound::class,
                ChartboostMediationError.InitializationError.Disabled::class,
                ChartboostMediationError.InitializationError.Exception::class,
                ChartboostMediationError.InitializationError.InProgress::class,
                ChartboostMediationError.InitializationError.InternalError::class,
                ChartboostMediationError.InitializationError.InvalidAppConfig::class,
                ChartboostMediationError.InitializationError.InvalidCredentials::class,
                ChartboostMediationError.InitializationError.NetworkingError::class,
                ChartboostMediationError.InitializationError.NoConnectivity::class,
                ChartboostMediationError.InitializationError.OSVersionNotSupported::class,
                ChartboostMediationError.InitializationError.PartnerNotIntegrated::class,
                ChartboostMediationError.InitializationError.ServerError::class,
                ChartboostMediationError.InitializationError.Skipped::class,
                ChartboostMediationError.InitializationError.Timeout::class,
                ChartboostMediationError.InitializationError.Unknown::class
            ),
            subclassSerializers = arrayOf(
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Aborted",
                    objectInstance = ChartboostMediationError.InitializationError.Aborted
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.ActivityNotFound",
                    objectInstance = ChartboostMediationError.InitializationError.ActivityNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.AdBlockerDetected",
                    objectInstance = ChartboostMediationError.InitializationError.AdBlockerDetected
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.AdapterNotFound",
                    objectInstance = ChartboostMediationError.InitializationError.AdapterNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Disabled",
                    objectInstance = ChartboostMediationError.InitializationError.Disabled
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Exception",
                    objectInstance = ChartboostMediationError.InitializationError.Exception
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InProgress",
                    objectInstance = ChartboostMediationError.InitializationError.InProgress
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InternalError",
                    objectInstance = ChartboostMediationError.InitializationError.InternalError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InvalidAppConfig",
                    objectInstance = ChartboostMediationError.InitializationError.InvalidAppConfig
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.InvalidCredentials",
                    objectInstance = ChartboostMediationError.InitializationError.InvalidCredentials
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.NetworkingError",
                    objectInstance = ChartboostMediationError.InitializationError.NetworkingError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.NoConnectivity",
                    objectInstance = ChartboostMediationError.InitializationError.NoConnectivity
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.OSVersionNotSupported",
                    objectInstance = ChartboostMediationError.InitializationError.OSVersionNotSupported
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.PartnerNotIntegrated",
                    objectInstance = ChartboostMediationError.InitializationError.PartnerNotIntegrated
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.ServerError",
                    objectInstance = ChartboostMediationError.InitializationError.ServerError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Skipped",
                    objectInstance = ChartboostMediationError.InitializationError.Skipped
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Timeout",
                    objectInstance = ChartboostMediationError.InitializationError.Timeout
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InitializationError.Unknown",
                    objectInstance = ChartboostMediationError.InitializationError.Unknown
                )
            ),
            classAnnotations = emptyArray()
        )
    }
}
