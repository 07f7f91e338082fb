// Stand-in for the com.mbridge.msdk ad SDK: rewarded video callbacks.
package com.mbridge.msdk.out;

public interface RewardVideoWithCodeListener {
    void onLoadSuccess(MBridgeIds ids);
    void onVideoLoadSuccess(MBridgeIds ids);
    void onVideoLoadFailWithCode(MBridgeIds ids, int code, String message);
    void onAdShow(MBridgeIds ids);
    void onShowFailWithCode(MBridgeIds ids, int code, String message);
    void onVideoAdClicked(MBridgeIds ids);
    void onVideoComplete(MBridgeIds ids);
    void onEndcardShow(MBridgeIds ids);
    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);
}
