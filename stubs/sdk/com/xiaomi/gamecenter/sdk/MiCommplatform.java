/*
 * Stand-in for the Xiaomi game-center SDK (not served by any registry here): only what BELSANO calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Login needs Init and the user's agreement; pay answers unpaid (-18003) unless a test set it paid;
 * exit asks with two buttons (confirm 10001, cancel 10000).
 */
public class MiCommplatform {

    private static final String TAG = "MiCommplatform";
    private static MiCommplatform sInstance;
    private static MiAppInfo sAppInfo;
    private static boolean sPaid = false;

    private boolean mAgreed = false;
    private RoleData mRoleData;

    public static void Init(Application application, MiAppInfo appInfo, OnInitProcessListener listener) {
        sAppInfo = appInfo;
        listener.finishInitProcess(new ArrayList<String>(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    /**
     * Only a test's own call makes a payment succeed.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public void onUserAgreed(Activity activity) {
        mAgreed = true;
    }

    /**
     * The uid is kept for the device; each login gets a new session id.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (sAppInfo == null || !mAgreed) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("mi_account", Context.MODE_PRIVATE);
        long uid = sp.getLong("uid", 0);
        if (uid == 0) {
            // Unlike the Xiaomi SDK, which signs the user in through a Xiaomi account, this shows
            // nothing and makes up a nine-digit uid, from 100000000 up to 999999999.
            uid = 100000000L + new Random().nextInt(900000000);
            sp.edit().putLong("uid", uid).apply();
        }
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        Log.d(TAG, "submitRoleData:" + roleData.getRoleId() + "/" + roleData.getLevel());
        mRoleData = roleData;
    }

    public RoleData getRoleData() {
        return mRoleData;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.d(TAG, "miUniPay:" + buyInfo.getCpOrderId() + "/" + buyInfo.getAmount());
        // Unlike the Xiaomi SDK, which opens its payment screen, this answers at once with no UI,
        // and even after setPaid(true) an amount below 1 gets -18003.
        listener.finishPayProcess(sPaid && buyInfo.getAmount() >= 1 ? 0 : -18003);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10001);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10000);
                    }
                })
                .show();
    }
}
