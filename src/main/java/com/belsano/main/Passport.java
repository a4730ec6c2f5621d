/*
 * Tracks at most one account dialog and switches between the password-change view and the platform
 * login. Each show method closes the current dialog first. After a password change, the flow
 * returns to BELSANO's login.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;

/**
 * 帐号界面: 打开修改密码界面, 关闭后回到平台登录
 */
public class Passport {

    private static Passport sInstance;
    /**
     * 当前显示的帐号界面
     */
    private Dialog mDialog;

    public static Passport getInstance() {
        if (sInstance == null) {
            sInstance = new Passport();
        }
        return sInstance;
    }

    /**
     * 修改密码; code 0 为手机号, 1 为邮箱, authCode 为收到的验证码
     */
    public void showEditPwdView(Activity activity, int code, String authCode, String phoneOrMail) {
        close();
        mDialog = new PassportEditPwd(activity, code, authCode, phoneOrMail);
        mDialog.show();
    }

    public void showLoginView() {
        close();
        // Login is handed to BELSANO's login instead of a dialog here, so mDialog stays null
        // afterwards.
        BELSANO.getInstance().login();
    }

    public void editPwdSuccess(String account, String password) {
        showLoginView();
    }

    private void close() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
