// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.reward). Java, since callers
// override onUserEarnedReward with a nullable and with a non-null item.
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onUserEarnedReward(PAGRewardItem rewardItem);

    /**
     * This is never called here, unlike in Pangle.
     */
    void onUserEarnedRewardFail(int code, String message);
}
