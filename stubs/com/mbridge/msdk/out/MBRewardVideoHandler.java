// Stand-in for the com.mbridge.msdk ad SDK: a rewarded video loaded by ad unit.
package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Unlike the real SDK, show(rewardId) ignores its reward id, and onVideoComplete and onEndcardShow
 * are never called, even for a video watched to the end.
 */
public class MBRewardVideoHandler extends FullScreenHandler {
    private RewardVideoWithCodeListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoWithCodeListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(unitId);
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        present();
    }

    public void show(String rewardId) {
        present();
    }

    @Override
    protected void loaded() {
        if (listener != null) {
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        }
    }

    @Override
    protected void failedToLoad(int code, String message) {
        if (listener != null) listener.onVideoLoadFailWithCode(ids, code, message);
    }

    @Override
    protected void shown() {
        if (listener != null) listener.onAdShow(ids);
    }

    @Override
    protected void failedToShow(int code, String message) {
        if (listener != null) listener.onShowFailWithCode(ids, code, message);
    }

    @Override
    protected void clicked() {
        if (listener != null) listener.onVideoAdClicked(ids);
    }

    @Override
    protected void closed(RewardInfo rewardInfo) {
        if (listener != null) listener.onAdClose(ids, rewardInfo);
    }
}
