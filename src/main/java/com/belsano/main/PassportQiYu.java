/*
 * Singleton over the Unicorn customer-service SDK that sets the user, logs out, clears its cache
 * and reacts to notification intents.
 */
package com.belsano.main;

import android.app.Activity;
import android.content.Intent;

import com.qiyukf.unicorn.api.Unicorn;

/**
 * 七鱼客服
 */
public class PassportQiYu {

    private static PassportQiYu sInstance;

    public static PassportQiYu getInstance() {
        if (sInstance == null) {
            sInstance = new PassportQiYu();
        }
        return sInstance;
    }

    public void QiYuAddUser(String uid) {
        Unicorn.setUserInfo(uid);
    }

    public void QiYuLogout() {
        Unicorn.logout();
    }

    public void QiYuClearCache() {
        Unicorn.clearCache();
    }

    /**
     * 点击七鱼通知进入时打开客服窗口
     */
    public void parseIntent(Activity activity, Intent intent) {
        if (intent != null && intent.hasExtra(Unicorn.EXTRA_NOTIFY_CONTENT)) {
            Unicorn.openServiceActivity(activity, "联系客服");
            // Removing the extra keeps a later parseIntent call on the same Intent object from
            // opening the service window again.
            intent.removeExtra(Unicorn.EXTRA_NOTIFY_CONTENT);
        }
    }
}
