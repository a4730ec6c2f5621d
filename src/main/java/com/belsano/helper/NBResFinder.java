package com.belsano.helper;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class NBResFinder {

    /**
     * 例如 getId(context, "layout", "passport_editpwd"); 找不到时为 0
     */
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
