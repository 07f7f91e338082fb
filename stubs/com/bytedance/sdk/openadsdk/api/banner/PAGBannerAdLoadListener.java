// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.banner). Java, since callers
// override onError with a nullable and with a non-null message.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdLoadListener {
    void onAdLoaded(PAGBannerAd ad);

    void onError(int code, String message);
}
