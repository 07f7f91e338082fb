// Stand-in for the com.mbridge.msdk ad SDK: a banner, a plain view that reports its load on the
// main looper, an impression once it is on screen, and a click when clicked.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import java.util.UUID;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private String unitId;
    private BannerAdWithCodeListener listener;
    private boolean loaded;
    private boolean impressionLogged;
    private String requestId;
    private String creativeId;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(ids);
        });
    }

    /**
     * The size is ignored in this stub, while the real banner lays out its ad at that size.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdWithCodeListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(unitId);
    }

    public void loadFromBid(String bidToken) {
        request(bidToken);
    }

    /** Loads the ad that [id], an ad unit or a bid token, names. */
    private void request(String id) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (MBridgeSDK.noFill(id)) {
                listener.onLoadFailedWithCode(ids, FullScreenHandler.NO_FILL, "no fill");
            } else {
                loaded = true;
                requestId = UUID.randomUUID().toString();
                creativeId = "creative-" + id;
                listener.onLoadSuccessed(ids);
                logImpression();
            }
        });
    }

    public void release() {
        listener = null;
    }

    public String getCreativeIdWithUnitId() {
        return creativeId;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logImpression();
    }

    /** Once loaded and on screen, the impression is logged on the main looper's next turn. */
    private void logImpression() {
        if (loaded && !impressionLogged && isAttachedToWindow()) {
            impressionLogged = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onLogImpression(ids);
            });
        }
    }
}
