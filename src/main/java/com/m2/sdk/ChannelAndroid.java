/*
 * Static holder for the platform number and server URLs. getPaydataUrl is read from the manifest
 * once, when this class is first loaded, so AppActivity.getActivity() must already work by then.
 */
package com.m2.sdk;

import com.m2.m2frame.PlatformInfo;

/**
 * 当前渠道平台和服务器地址
 */
public class ChannelAndroid {

    public static final int CHANNEL_ANDROID_QUICK = 1;

    public static int currPlatform = 0;

    public static String backServerUrl = "";

    /**
     * 游戏支付数据地址, manifest 中的 PAYDATA_URL
     */
    public static String getPaydataUrl = PlatformInfo.getInfoWithKey("PAYDATA_URL", "");

    public static void setPlatform(int platform) {
        currPlatform = platform;
    }

    public static int getCurrentPlatform() {
        return currPlatform;
    }
}
