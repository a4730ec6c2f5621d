/*
 * Stand-in for the Pangle (TTAd) ad SDK (not served by any registry here): only what TTAdSdkUtil calls.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
