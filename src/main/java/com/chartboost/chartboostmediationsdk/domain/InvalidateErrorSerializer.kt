// ObjectSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializes any InvalidateError polymorphically: encoding looks up the runtime class among the
 * nine listed subclasses and writes its serial name as the type discriminator beside an empty
 * object body, and decoding reads that name to pick the matching ObjectSerializer, which returns
 * the singleton. The subclasses and subclassSerializers arrays are paired by position, so a new
 * case needs an entry at the same index in both; differing lengths or repeated serial names make
 * construction throw. An unlisted class, or an unknown name in input, fails with a
 * SerializationException. The names here equal those of the per-case serializers.
 */
internal object InvalidateErrorSerializer : KSerializer<ChartboostMediationError.InvalidateError> by SealedClassSerializer(
    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError",
    baseClass = ChartboostMediationError.InvalidateError::class,
    subclasses = arrayOf(
        ChartboostMediationError.InvalidateError.AdNotFound::class,
        ChartboostMediationError.InvalidateError.AdapterNotFound::class,
        ChartboostMediationError.InvalidateError.Exception::class,
        ChartboostMediationError.InvalidateError.NotInitialized::class,
        ChartboostMediationError.InvalidateError.PartnerNotIntegrated::class,
        ChartboostMediationError.InvalidateError.Timeout::class,
        ChartboostMediationError.InvalidateError.Unknown::class,
        ChartboostMediationError.InvalidateError.UnsupportedAdFormat::class,
        ChartboostMediationError.InvalidateError.WrongResourceType::class
    ),
    subclassSerializers = arrayOf(
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.AdNotFound", ChartboostMediationError.InvalidateError.AdNotFound),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.AdapterNotFound", ChartboostMediationError.InvalidateError.AdapterNotFound),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Exception", ChartboostMediationError.InvalidateError.Exception),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.NotInitialized", ChartboostMediationError.InvalidateError.NotInitialized),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.PartnerNotIntegrated", ChartboostMediationError.InvalidateError.PartnerNotIntegrated),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Timeout", ChartboostMediationError.InvalidateError.Timeout),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Unknown", ChartboostMediationError.InvalidateError.Unknown),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.UnsupportedAdFormat", ChartboostMediationError.InvalidateError.UnsupportedAdFormat),
        ObjectSerializer("com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.WrongResourceType", ChartboostMediationError.InvalidateError.WrongResourceType),
    )
)
