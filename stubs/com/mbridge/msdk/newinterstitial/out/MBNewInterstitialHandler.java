// Stand-in for the com.mbridge.msdk ad SDK: an interstitial loaded by ad unit.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import com.mbridge.msdk.out.FullScreenHandler;
import com.mbridge.msdk.out.RewardInfo;

/**
 * This stub never calls onVideoComplete, onEndcardShow or onAdCloseWithNIReward, while the real
 * SDK reports the video's completion and its end card.
 */
public class MBNewInterstitialHandler extends FullScreenHandler {
    private NewInterstitialWithCodeListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialWithCodeListener listener) {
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

    @Override
    protected void loaded() {
        if (listener != null) {
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        }
    }

    @Override
    protected void failedToLoad(int code, String message) {
        if (listener != null) listener.onResourceLoadFailWithCode(ids, code, message);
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
        if (listener != null) listener.onAdClicked(ids);
    }

    @Override
    protected void closed(RewardInfo rewardInfo) {
        if (listener != null) listener.onAdClose(ids, rewardInfo);
    }
}
