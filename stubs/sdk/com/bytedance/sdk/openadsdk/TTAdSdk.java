/*
 * Stand-in for the Pangle (TTAd) ad SDK (not served by any registry here): only what TTAdSdkUtil calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Init fails on an empty app id.
 */
public class TTAdSdk {

    private static TTAdManager sAdManager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(4000, "app id is empty");
            return;
        }
        sAdManager = new TTAdManager();
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
