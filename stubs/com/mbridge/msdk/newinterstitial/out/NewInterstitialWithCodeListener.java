// Stand-in for the com.mbridge.msdk ad SDK: interstitial callbacks.
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface NewInterstitialWithCodeListener {
    void onLoadCampaignSuccess(MBridgeIds ids);
    void onResourceLoadSuccess(MBridgeIds ids);
    void onResourceLoadFailWithCode(MBridgeIds ids, int code, String message);
    void onAdShow(MBridgeIds ids);
    void onShowFailWithCode(MBridgeIds ids, int code, String message);
    void onAdClicked(MBridgeIds ids);
    void onVideoComplete(MBridgeIds ids);
    void onEndcardShow(MBridgeIds ids);
    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);
    void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo);
}
