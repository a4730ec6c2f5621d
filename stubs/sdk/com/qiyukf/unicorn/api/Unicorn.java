/*
 * Stand-in for the QiYu customer-service SDK (not served by any registry here): records and logs what it is given.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private static final String TAG = "Unicorn";

    /**
     * The extra that marks an intent opened from a QiYu notification.
     */
    public static final String EXTRA_NOTIFY_CONTENT = "com.qiyukf.notify_content";

    private static String sUserId = "";

    public static void init(Context context) {
        Log.d(TAG, "init:" + context.getPackageName());
    }

    public static void setUserInfo(String userId) {
        sUserId = userId;
        Log.d(TAG, "setUserInfo:" + userId);
    }

    public static void logout() {
        Log.d(TAG, "logout:" + sUserId);
        sUserId = "";
    }

    public static void clearCache() {
        Log.d(TAG, "clearCache");
    }

    public static void openServiceActivity(Context context, String title) {
        Log.d(TAG, "openServiceActivity:" + title + ", user " + sUserId);
    }
}
