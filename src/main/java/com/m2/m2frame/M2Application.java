/*
 * Application entry that hands itself to BELSANO's NBApplicationInit after the framework's own
 * onCreate.
 */
package com.m2.m2frame;

import android.app.Application;

import com.belsano.main.BELSANO;

/**
 * 应用: 启动时初始化NB渠道SDK
 */
public class M2Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BELSANO.getInstance().NBApplicationInit(this);
    }
}
