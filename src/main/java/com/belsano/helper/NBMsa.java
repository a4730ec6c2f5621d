/*
 * Starts the MSA device-identifier SDK and caches the OAID its listener reports, so request
 * parameters can read it later through getOaid.
 */
package com.belsano.helper;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * MSA 移动安全联盟设备标识: 启动SDK并保存它给出的 OAID
 */
public class NBMsa {

    private static String sOaid = "";

    public static void MsaInit(Context context, boolean isLogOn) {
        int code = MdidSdkHelper.InitSdk(context, isLogOn, new IIdentifierListener() {
            @Override
            public void onSupport(boolean isSupport, String oaid) {
                // A reply without support, or with a null OAID, leaves the cached value unchanged,
                // so getOaid keeps returning "" until a usable ID arrives.
                if (isSupport && oaid != null) {
                    sOaid = oaid;
                }
            }
        });
        NBUtils.log("NBMsa", "MsaInit:" + code);
    }

    public static String getOaid() {
        return sOaid;
    }
}
