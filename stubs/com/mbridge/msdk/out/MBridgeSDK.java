// Stand-in for the com.mbridge.msdk ad SDK: its start and the user's privacy choices.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MBridgeSDK {
    public interface InitListener {
        void onInitSuccess();
        void onInitFail(String message);
    }

    private static boolean initialized;
    private static Boolean hasUserConsent;
    private static Boolean doNotSell;
    private static Boolean isChildDirected;

    private MBridgeSDK() {
    }

    public static void setConsent(Boolean userConsent, Boolean notSell, Boolean childDirected) {
        hasUserConsent = userConsent;
        doNotSell = notSell;
        isChildDirected = childDirected;
    }

    public static void init(Context context, String appId, String appKey, InitListener listener) {
        // Init always succeeds in this stub, whatever the ids, while the real SDK can call
        // onInitFail.
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onInitSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Whether an ad unit or bid token has no fill: an empty id or one starting with "nofill". */
    static boolean noFill(String id) {
        return id == null || id.isEmpty() || id.startsWith("nofill");
    }
}
