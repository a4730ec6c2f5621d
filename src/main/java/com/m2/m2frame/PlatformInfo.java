/*
 * Reads the app's manifest meta-data through the package manager, using AppActivity's context.
 */
package com.m2.m2frame;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * manifest 中 meta-data 的设置
 */
public class PlatformInfo {

    /**
     * key 的值(数字也转成字符串), 没有时为 defaultValue
     */
    public static String getInfoWithKey(String key, String defaultValue) {
        try {
            Context context = AppActivity.getActivity();
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An entry of any type is accepted, so an integer 123 comes back as "123". When there
            // is no meta-data block at all, the key counts as missing.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
