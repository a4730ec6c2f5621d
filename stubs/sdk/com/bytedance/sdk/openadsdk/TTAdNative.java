/*
 * Stand-in for the Pangle (TTAd) ad SDK (not served by any registry here): only what TTAdSdkUtil calls.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loading fails on an empty code id; otherwise the ad loads after a short delay, on the main thread.
 */
public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(40006, "code id is empty");
                }
            });
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        }, 500);
    }
}
