/*
 * The game's main Activity: it registers itself as the shared activity, starts crash reporting and
 * creates the MainChannelBase channel. It sets the Cocos2d-x GL view only when the channel allows
 * it, either at once or from the channel's init callback. Each later lifecycle callback, activity
 * result, permission reply and focus change is passed to super first and then forwarded to the
 * channel. The back key goes to the channel instead of closing the Activity.
 */
package com.m2.m2frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.m2.sdk.ChannelUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 游戏主界面: 创建渠道, 渠道初始化完成后启动引擎视图; Activity 的回调和返回键都交给渠道
 */
public class AppActivity extends Activity {

    /**
     * Static reference set in onCreate and read through getActivity; each newly created instance
     * replaces it.
     */
    private static AppActivity sActivity;

    public ChannelBase channel;

    public static AppActivity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        // Set before the channel is created, so it is already in place when activityCreate runs.
        ChannelUtils.actionActivity = this;
        // The Bugly app id comes from PlatformInfo with "" as the default; the final false turns
        // off Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), PlatformInfo.getInfoWithKey("BUGLY_APPID", ""), false);

        channel = new MainChannelBase();
        // activityCreate(Bundle) always runs first; the overload with a callback is called as well
        // only when useInitCallback is true.
        channel.activityCreate(savedInstanceState);
        if (channel.useInitCallback()) {
            channel.activityCreate(savedInstanceState, new ChannelBase.InitCallback() {
                @Override
                public void onFinish() {
                    // The engine view is set only after the channel signals that it has finished,
                    // so the game screen does not appear before channel initialization completes.
                    startEngine();
                }
            });
        } else {
            startEngine();
        }
    }

    private void startEngine() {
        // Each call replaces the content view with a new Cocos2dxGLSurfaceView.
        setContentView(new Cocos2dxGLSurfaceView(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        channel.activityOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        channel.activityOnReStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        channel.activityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        channel.activityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        channel.activityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The channel is torn down before ModuleUtil's onDestroy runs.
        channel.activityDestory();
        ModuleUtil.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        channel.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channel.activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        channel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        channel.saveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        channel.activityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        channel.activityWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the Activity is not finished by default;
            // what back does is left to keybackActivity.
            channel.keybackActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 游戏自己的退出提示
     */
    public void showTips() {
        new AlertDialog.Builder(this)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish closes the Activity, and terminateProcess then ends the whole
                        // process.
                        finish();
                        Cocos2dxHelper.terminateProcess();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Tags later Bugly crash reports with this user id.
     */
    public void buglyUserId(String userId) {
        CrashReport.setUserId(userId);
    }
}
