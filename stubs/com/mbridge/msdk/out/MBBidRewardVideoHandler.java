// Stand-in for the com.mbridge.msdk ad SDK: a rewarded video loaded from a bid token.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        request(bidToken);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void showFromBid() {
        present();
    }

    public void showFromBid(String rewardId) {
        present();
    }
}
