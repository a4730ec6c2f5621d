/*
 * Default ad-network behaviour: the lifecycle hooks do nothing, and showVideo immediately reports
 * loadfail through ChannelUtils, so the game gets an answer even without an ad SDK. Subclasses
 * such as AdmobUtil inherit this behaviour.
 */
package com.m2.m2frame;

import com.m2.sdk.ChannelUtils;

/**
 * 广告网络的基类; 本包未接入的广告网络直接继承它, 播放视频时回复 loadfail
 */
public class AdUtilProto {

    private static AdUtilProto mAdUtilProto;

    public static AdUtilProto getInstance() {
        if (mAdUtilProto == null) {
            mAdUtilProto = new AdUtilProto();
        }
        return mAdUtilProto;
    }

    public void showVideo() {
        ChannelUtils.onExtenInterRespone("showVideo", "loadfail");
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
