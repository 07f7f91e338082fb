/*
 * Builds, on each call, a kotlinx.serialization sealed-class serializer for
 * ChartboostMediationError by registering its object subtypes, grouped by error category, by hand.
 * The file-level suppression lets this code use the library's internal ObjectSerializer, which
 * encodes a singleton as an empty structure and decodes to that same instance. The private
 * singleton is a zero-argument function, so a caller gets a serializer by invoking it. The
 * serializer holds no shared state, and every invoke allocates new serializer objects. Encoding
 * writes a subtype's serial name as the discriminator, and decoding maps that name back to the
 * registered singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.chartboost.chartboostmediationsdk.domain

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Builds the polymorphic serializer that covers every [ChartboostMediationError] object subtype.
 */
@OptIn(InternalSerializationApi::class)
private object ChartboostMediationErrorSerializerProvider : () -> KSerializer<Any> {
    /**
     * The suppression is needed because the result is a serializer typed for
     * ChartboostMediationError but returned as KSerializer<Any>. Generics are erased at runtime,
     * so the cast at the end of this method is never checked. A caller could therefore hand
     * serialize a value of any class. For a class outside the registered subtypes, the polymorphic
     * lookup by runtime class finds no serializer, and the failure only appears then, not at
     * compile time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> {
        // The subclasses and subclassSerializers arrays are paired by index, so entry i of one
        // must be the object at entry i of the other. The library rejects arrays of different
        // lengths and duplicate serial names. Each serial name carries the full category path
        // because short names repeat across categories: "Unknown" appears under
        // InitializationError, InvalidateError, LoadError, OtherError, PrebidError and ShowError,
        // and only the category segment keeps their discriminators apart. For example,
        // LoadError.NoFill and ShowError.NoFill encode to different names and decode back to
        // different singletons. A new subtype must be added to both arrays at the same position.
        // If it is left out of either array, serializing it fails and its name cannot be decoded.
        // classAnnotations is empty, so the descriptor carries no annotations.
        return SealedClassSerializer(
            serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError",
            baseClass = ChartboostMediationError::class,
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
                ChartboostMediationError.InitializationError.Unknown::class,
                ChartboostMediationError.InvalidateError.AdNotFound::class,
                ChartboostMediationError.InvalidateError.AdapterNotFound::class,
                ChartboostMediationError.InvalidateError.Exception::class,
                ChartboostMediationError.InvalidateError.NotInitialized::class,
                ChartboostMediationError.InvalidateError.PartnerNotIntegrated::class,
                ChartboostMediationError.InvalidateError.Timeout::class,
                ChartboostMediationError.InvalidateError.Unknown::class,
                ChartboostMediationError.InvalidateError.UnsupportedAdFormat::class,
                ChartboostMediationError.InvalidateError.WrongResourceType::class,
                ChartboostMediationError.LoadError.Aborted::class,
                ChartboostMediationError.LoadError.ActivityNotFound::class,
                ChartboostMediationError.LoadError.AdBlockerDetected::class,
                ChartboostMediationError.LoadError.AdRequestTimeout::class,
                ChartboostMediationError.LoadError.AdTooLarge::class,
                ChartboostMediationError.LoadError.AdapterNotFound::class,
                ChartboostMediationError.LoadError.AuctionNoBid::class,
                ChartboostMediationError.LoadError.AuctionTimeout::class,
                ChartboostMediationError.LoadError.ChartboostMediationNotInitialized::class,
                ChartboostMediationError.LoadError.Disabled::class,
                ChartboostMediationError.LoadError.Exception::class,
                ChartboostMediationError.LoadError.InvalidAdMarkup::class,
                ChartboostMediationError.LoadError.InvalidAdRequest::class,
                ChartboostMediationError.LoadError.InvalidBannerSize::class,
                ChartboostMediationError.LoadError.InvalidBidResponse::class,
                ChartboostMediationError.LoadError.InvalidChartboostMediationPlacement::class,
                ChartboostMediationError.LoadError.InvalidCredentials::class,
                ChartboostMediationError.LoadError.InvalidPartnerPlacement::class,
                ChartboostMediationError.LoadError.LoadInProgress::class,
                ChartboostMediationError.LoadError.MismatchedAdFormat::class,
                ChartboostMediationError.LoadError.MismatchedAdParams::class,
                ChartboostMediationError.LoadError.NetworkingError::class,
                ChartboostMediationError.LoadError.NoBannerView::class,
                ChartboostMediationError.LoadError.NoConnectivity::class,
                ChartboostMediationError.LoadError.NoFill::class,
                ChartboostMediationError.LoadError.OSVersionNotSupported::class,
                ChartboostMediationError.LoadError.OutOfStorage::class,
                ChartboostMediationError.LoadError.PartnerInstanceNotFound::class,
                ChartboostMediationError.LoadError.PartnerNotInitialized::class,
                ChartboostMediationError.LoadError.PartnerNotIntegrated::class,
                ChartboostMediationError.LoadError.PrivacyOptIn::class,
                ChartboostMediationError.LoadError.PrivacyOptOut::class,
                ChartboostMediationError.LoadError.RateLimited::class,
                ChartboostMediationError.LoadError.ServerError::class,
                ChartboostMediationError.LoadError.ShowInProgress::class,
                ChartboostMediationError.LoadError.Unknown::class,
                ChartboostMediationError.LoadError.UnsupportedAdFormat::class,
                ChartboostMediationError.LoadError.WaterfallExhaustedNoFill::class,
                ChartboostMediationError.OtherError.AdServerError::class,
                ChartboostMediationError.OtherError.InternalError::class,
                ChartboostMediationError.OtherError.InvalidArgument::class,
                ChartboostMediationError.OtherError.NoConnectivity::class,
                ChartboostMediationError.OtherError.PartnerError::class,
                ChartboostMediationError.OtherError.PreinitializationActionFailed::class,
                ChartboostMediationError.OtherError.Unknown::class,
                ChartboostMediationError.PrebidError.AdapterNotFound::class,
                ChartboostMediationError.PrebidError.Exception::class,
                ChartboostMediationError.PrebidError.InvalidArgument::class,
                ChartboostMediationError.PrebidError.NetworkingError::class,
                ChartboostMediationError.PrebidError.PartnerNotIntegrated::class,
                ChartboostMediationError.PrebidError.Timeout::class,
                ChartboostMediationError.PrebidError.Uninitialized::class,
                ChartboostMediationError.PrebidError.Unknown::class,
                ChartboostMediationError.PrebidError.UnsupportedAdFormat::class,
                ChartboostMediationError.PrebidError.UnsupportedOsVersion::class,
                ChartboostMediationError.ShowError.ActivityNotFound::class,
                ChartboostMediationError.ShowError.AdBlockerDetected::class,
                ChartboostMediationError.ShowError.AdExpired::class,
                ChartboostMediationError.ShowError.AdNotFound::class,
                ChartboostMediationError.ShowError.AdNotReady::class,
                ChartboostMediationError.ShowError.AdapterNotFound::class,
                ChartboostMediationError.ShowError.Exception::class,
                ChartboostMediationError.ShowError.InvalidBannerSize::class,
                ChartboostMediationError.ShowError.InvalidChartboostMediationPlacement::class,
                ChartboostMediationError.ShowError.InvalidPartnerPlacement::class,
                ChartboostMediationError.ShowError.MediaBroken::class,
                ChartboostMediationError.ShowError.NoConnectivity::class,
                ChartboostMediationError.ShowError.NoFill::class,
                ChartboostMediationError.ShowError.NotInitialized::class,
                ChartboostMediationError.ShowError.PartnerNotIntegrated::class,
                ChartboostMediationError.ShowError.PrivacyOptIn::class,
                ChartboostMediationError.ShowError.PrivacyOptOut::class,
                ChartboostMediationError.ShowError.ShowInProgress::class,
                ChartboostMediationError.ShowError.Timeout::class,
                ChartboostMediationError.ShowError.Unknown::class,
                ChartboostMediationError.ShowError.UnsupportedAdFormat::class,
                ChartboostMediationError.ShowError.UnsupportedAdSize::class,
                ChartboostMediationError.ShowError.VideoPlayerError::class,
                ChartboostMediationError.ShowError.WrongResourceType::class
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
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.AdNotFound",
                    objectInstance = ChartboostMediationError.InvalidateError.AdNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.AdapterNotFound",
                    objectInstance = ChartboostMediationError.InvalidateError.AdapterNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Exception",
                    objectInstance = ChartboostMediationError.InvalidateError.Exception
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.NotInitialized",
                    objectInstance = ChartboostMediationError.InvalidateError.NotInitialized
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.PartnerNotIntegrated",
                    objectInstance = ChartboostMediationError.InvalidateError.PartnerNotIntegrated
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Timeout",
                    objectInstance = ChartboostMediationError.InvalidateError.Timeout
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.Unknown",
                    objectInstance = ChartboostMediationError.InvalidateError.Unknown
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.UnsupportedAdFormat",
                    objectInstance = ChartboostMediationError.InvalidateError.UnsupportedAdFormat
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.InvalidateError.WrongResourceType",
                    objectInstance = ChartboostMediationError.InvalidateError.WrongResourceType
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Aborted",
                    objectInstance = ChartboostMediationError.LoadError.Aborted
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.ActivityNotFound",
                    objectInstance = ChartboostMediationError.LoadError.ActivityNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdBlockerDetected",
                    objectInstance = ChartboostMediationError.LoadError.AdBlockerDetected
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdRequestTimeout",
                    objectInstance = ChartboostMediationError.LoadError.AdRequestTimeout
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdTooLarge",
                    objectInstance = ChartboostMediationError.LoadError.AdTooLarge
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AdapterNotFound",
                    objectInstance = ChartboostMediationError.LoadError.AdapterNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AuctionNoBid",
                    objectInstance = ChartboostMediationError.LoadError.AuctionNoBid
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.AuctionTimeout",
                    objectInstance = ChartboostMediationError.LoadError.AuctionTimeout
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.ChartboostMediationNotInitialized",
                    objectInstance = ChartboostMediationError.LoadError.ChartboostMediationNotInitialized
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Disabled",
                    objectInstance = ChartboostMediationError.LoadError.Disabled
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Exception",
                    objectInstance = ChartboostMediationError.LoadError.Exception
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidAdMarkup",
                    objectInstance = ChartboostMediationError.LoadError.InvalidAdMarkup
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidAdRequest",
                    objectInstance = ChartboostMediationError.LoadError.InvalidAdRequest
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidBannerSize",
                    objectInstance = ChartboostMediationError.LoadError.InvalidBannerSize
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidBidResponse",
                    objectInstance = ChartboostMediationError.LoadError.InvalidBidResponse
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidChartboostMediationPlacement",
                    objectInstance = ChartboostMediationError.LoadError.InvalidChartboostMediationPlacement
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidCredentials",
                    objectInstance = ChartboostMediationError.LoadError.InvalidCredentials
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.InvalidPartnerPlacement",
                    objectInstance = ChartboostMediationError.LoadError.InvalidPartnerPlacement
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.LoadInProgress",
                    objectInstance = ChartboostMediationError.LoadError.LoadInProgress
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.MismatchedAdFormat",
                    objectInstance = ChartboostMediationError.LoadError.MismatchedAdFormat
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.MismatchedAdParams",
                    objectInstance = ChartboostMediationError.LoadError.MismatchedAdParams
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.NetworkingError",
                    objectInstance = ChartboostMediationError.LoadError.NetworkingError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.NoBannerView",
                    objectInstance = ChartboostMediationError.LoadError.NoBannerView
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.NoConnectivity",
                    objectInstance = ChartboostMediationError.LoadError.NoConnectivity
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.NoFill",
                    objectInstance = ChartboostMediationError.LoadError.NoFill
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.OSVersionNotSupported",
                    objectInstance = ChartboostMediationError.LoadError.OSVersionNotSupported
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.OutOfStorage",
                    objectInstance = ChartboostMediationError.LoadError.OutOfStorage
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.PartnerInstanceNotFound",
                    objectInstance = ChartboostMediationError.LoadError.PartnerInstanceNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.PartnerNotInitialized",
                    objectInstance = ChartboostMediationError.LoadError.PartnerNotInitialized
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.PartnerNotIntegrated",
                    objectInstance = ChartboostMediationError.LoadError.PartnerNotIntegrated
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.PrivacyOptIn",
                    objectInstance = ChartboostMediationError.LoadError.PrivacyOptIn
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.PrivacyOptOut",
                    objectInstance = ChartboostMediationError.LoadError.PrivacyOptOut
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.RateLimited",
                    objectInstance = ChartboostMediationError.LoadError.RateLimited
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.ServerError",
                    objectInstance = ChartboostMediationError.LoadError.ServerError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.ShowInProgress",
                    objectInstance = ChartboostMediationError.LoadError.ShowInProgress
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.Unknown",
                    objectInstance = ChartboostMediationError.LoadError.Unknown
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.UnsupportedAdFormat",
                    objectInstance = ChartboostMediationError.LoadError.UnsupportedAdFormat
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.LoadError.WaterfallExhaustedNoFill",
                    objectInstance = ChartboostMediationError.LoadError.WaterfallExhaustedNoFill
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.AdServerError",
                    objectInstance = ChartboostMediationError.OtherError.AdServerError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.InternalError",
                    objectInstance = ChartboostMediationError.OtherError.InternalError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.InvalidArgument",
                    objectInstance = ChartboostMediationError.OtherError.InvalidArgument
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.NoConnectivity",
                    objectInstance = ChartboostMediationError.OtherError.NoConnectivity
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.PartnerError",
                    objectInstance = ChartboostMediationError.OtherError.PartnerError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.PreinitializationActionFailed",
                    objectInstance = ChartboostMediationError.OtherError.PreinitializationActionFailed
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.OtherError.Unknown",
                    objectInstance = ChartboostMediationError.OtherError.Unknown
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.AdapterNotFound",
                    objectInstance = ChartboostMediationError.PrebidError.AdapterNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Exception",
                    objectInstance = ChartboostMediationError.PrebidError.Exception
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.InvalidArgument",
                    objectInstance = ChartboostMediationError.PrebidError.InvalidArgument
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.NetworkingError",
                    objectInstance = ChartboostMediationError.PrebidError.NetworkingError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.PartnerNotIntegrated",
                    objectInstance = ChartboostMediationError.PrebidError.PartnerNotIntegrated
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Timeout",
                    objectInstance = ChartboostMediationError.PrebidError.Timeout
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Uninitialized",
                    objectInstance = ChartboostMediationError.PrebidError.Uninitialized
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.Unknown",
                    objectInstance = ChartboostMediationError.PrebidError.Unknown
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.UnsupportedAdFormat",
                    objectInstance = ChartboostMediationError.PrebidError.UnsupportedAdFormat
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.PrebidError.UnsupportedOsVersion",
                    objectInstance = ChartboostMediationError.PrebidError.UnsupportedOsVersion
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.ActivityNotFound",
                    objectInstance = ChartboostMediationError.ShowError.ActivityNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdBlockerDetected",
                    objectInstance = ChartboostMediationError.ShowError.AdBlockerDetected
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdExpired",
                    objectInstance = ChartboostMediationError.ShowError.AdExpired
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdNotFound",
                    objectInstance = ChartboostMediationError.ShowError.AdNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdNotReady",
                    objectInstance = ChartboostMediationError.ShowError.AdNotReady
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.AdapterNotFound",
                    objectInstance = ChartboostMediationError.ShowError.AdapterNotFound
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.Exception",
                    objectInstance = ChartboostMediationError.ShowError.Exception
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.InvalidBannerSize",
                    objectInstance = ChartboostMediationError.ShowError.InvalidBannerSize
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.InvalidChartboostMediationPlacement",
                    objectInstance = ChartboostMediationError.ShowError.InvalidChartboostMediationPlacement
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.InvalidPartnerPlacement",
                    objectInstance = ChartboostMediationError.ShowError.InvalidPartnerPlacement
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.MediaBroken",
                    objectInstance = ChartboostMediationError.ShowError.MediaBroken
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.NoConnectivity",
                    objectInstance = ChartboostMediationError.ShowError.NoConnectivity
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.NoFill",
                    objectInstance = ChartboostMediationError.ShowError.NoFill
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.NotInitialized",
                    objectInstance = ChartboostMediationError.ShowError.NotInitialized
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.PartnerNotIntegrated",
                    objectInstance = ChartboostMediationError.ShowError.PartnerNotIntegrated
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.PrivacyOptIn",
                    objectInstance = ChartboostMediationError.ShowError.PrivacyOptIn
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.PrivacyOptOut",
                    objectInstance = ChartboostMediationError.ShowError.PrivacyOptOut
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.ShowInProgress",
                    objectInstance = ChartboostMediationError.ShowError.ShowInProgress
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.Timeout",
                    objectInstance = ChartboostMediationError.ShowError.Timeout
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.Unknown",
                    objectInstance = ChartboostMediationError.ShowError.Unknown
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.UnsupportedAdFormat",
                    objectInstance = ChartboostMediationError.ShowError.UnsupportedAdFormat
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.UnsupportedAdSize",
                    objectInstance = ChartboostMediationError.ShowError.UnsupportedAdSize
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.VideoPlayerError",
                    objectInstance = ChartboostMediationError.ShowError.VideoPlayerError
                ),
                ObjectSerializer(
                    serialName = "com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError.ShowError.WrongResourceType",
                    objectInstance = ChartboostMediationError.ShowError.WrongResourceType
                )
            ),
            classAnnotations = emptyArray()
        ) as KSerializer<Any>
    }
}
