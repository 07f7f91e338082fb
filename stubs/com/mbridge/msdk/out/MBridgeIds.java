// Stand-in for the com.mbridge.msdk ad SDK: the ids an ad callback names.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return "MBridgeIds(" + placementId + ", " + unitId + ")";
    }
}
