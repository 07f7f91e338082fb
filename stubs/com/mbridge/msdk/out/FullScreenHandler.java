// Stand-in for the com.mbridge.msdk ad SDK: what its fullscreen handlers share. A load reports on
// the main looper; a show puts up a plain dialog over the activity, whose content reports clicks
// and whose dismissal reports the close.
package com.mbridge.msdk.out;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import java.util.UUID;

public abstract class FullScreenHandler {
    public static final int NO_FILL = 3;
    public static final int NOT_READY = 4;

    protected final MBridgeIds ids;
    protected final String unitId;
    private final Context context;
    private boolean ready;
    private String requestId;
    private String creativeId;

    protected FullScreenHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    protected abstract void loaded();
    protected abstract void failedToLoad(int code, String message);
    protected abstract void shown();
    protected abstract void failedToShow(int code, String message);
    protected abstract void clicked();
    protected abstract void closed(RewardInfo rewardInfo);

    /** Loads the ad that [id], an ad unit or a bid token, names. */
    protected void request(String id) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Fill depends only on the id in this stub, as MBridgeSDK.noFill decides, while the
            // real SDK requests a campaign from its servers for the unit id or bid token.
            if (MBridgeSDK.noFill(id)) {
                failedToLoad(NO_FILL, "no fill");
            } else {
                ready = true;
                requestId = UUID.randomUUID().toString();
                creativeId = "creative-" + id;
                loaded();
            }
        });
    }

    protected boolean ready() {
        return ready;
    }

    protected void present() {
        if (!ready) {
            failedToShow(NOT_READY, "not ready");
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(context);
        FrameLayout content = new FrameLayout(context);
        content.setOnClickListener(v -> clicked());
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> closed(new RewardInfo(true)));
        dialog.show();
        shown();
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public String getRequestId() {
        return requestId;
    }
}
