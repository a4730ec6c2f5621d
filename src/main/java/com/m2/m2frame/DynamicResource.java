package com.m2.m2frame;

/**
 * 运行时取得的资源
 */
public class DynamicResource {

    /**
     * 应用名称, 即 app 的 label
     */
    public static String app_name = AppActivity.getActivity().getString(R.string.app_name);
}
