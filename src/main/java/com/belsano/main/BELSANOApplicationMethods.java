/*
 * Application-stage setup: reads the server host and app id from the manifest meta-data into
 * ConstNB and PassportConst, then starts the Unicorn customer-service SDK. It has to run before
 * any NB request, because NB.request prefixes each path with ConstNB.API_HOST.
 */
package com.belsano.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belsano.helper.NBUtils;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Application 阶段的初始化: 读取 manifest 中的NB设置, 启动七鱼客服SDK
 */
public class BELSANOApplicationMethods {

    private static BELSANOApplicationMethods sInstance;

    public static BELSANOApplicationMethods getInstance() {
        if (sInstance == null) {
            sInstance = new BELSANOApplicationMethods();
        }
        return sInstance;
    }

    public void init(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            ConstNB.API_HOST = metaData.getString("BELSANO_SDK_HOST", "");
            // The passport host is the same value as the API host.
            PassportConst.SDK_HOST = ConstNB.API_HOST;
            // Trimmed so that stray whitespace in the manifest value does not reach the appid
            // request parameter.
            ConstNB.APP_ID = metaData.getString("BELSANO_EXTRA_APPID", "").trim();
        } catch (PackageManager.NameNotFoundException e) {
            NBUtils.log("BELSANOApplicationMethods", "读取设置失败:" + e);
        }
        // Runs even when reading the settings failed, so customer service still starts.
        Unicorn.init(context);
    }
}
