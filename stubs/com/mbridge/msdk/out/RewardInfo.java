// Stand-in for the com.mbridge.msdk ad SDK: what a closed ad tells of its reward.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }

    @Override
    public String toString() {
        return "RewardInfo(completeView=" + completeView + ")";
    }
}
