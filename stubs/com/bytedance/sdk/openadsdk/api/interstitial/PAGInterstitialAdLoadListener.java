// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.interstitial). Java, since callers
// override onError with a nullable and with a non-null message.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onAdLoaded(PAGInterstitialAd ad);

    void onError(int code, String message);
}
