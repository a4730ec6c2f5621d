/*
 * Abstract contract for a distribution channel. ChannelUtils forwards the script's init, login,
 * logout, pay and extenInter calls to it, and the activity forwards its Android lifecycle,
 * activity-result, new-intent, permission and back-key events to it. Tags and JSON strings reach
 * it exactly as the script sent them, and each subclass decides what to do with them.
 */
package com.m2.m2frame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道: AppActivity 和 ChannelUtils 调用的方法
 */
public abstract class ChannelBase {

    /**
     * 渠道初始化完成(成功或失败)时调用一次
     */
    public interface InitCallback {
        void onFinish();
    }

    public abstract boolean useInitCallback();

    public abstract void init(String tag);

    public abstract void login(String tag);

    public abstract void logout(String tag);

    public abstract void extenInter(String type, String ext);

    /**
     * Receives the game's order JSON exactly as it was passed to ChannelUtils.pay.
     */
    public abstract void pay(String tag);

    public abstract void activityCreate(Bundle savedInstanceState);

    public abstract void activityCreate(Bundle savedInstanceState, InitCallback initCallback);

    public abstract void activityPause();

    public abstract void activityStop();

    public abstract void activityResume();

    public abstract void onNewIntent(Intent data);

    public abstract void activityOnReStart();

    public abstract void activityOnStart();

    public abstract void activityWindowFocusChanged(boolean hasFocus);

    public abstract boolean activityResult(int requestCode, int resultCode, Intent data);

    public abstract void saveInstanceState(Bundle outState);

    public abstract void activityDestory();

    public abstract void activityConfigurationChanged(Configuration newConfig);

    public abstract void keybackActivity();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
