/*
 * Looks MainAdUtils up by name on every call and invokes one of its static methods reflectively.
 * Any failure, from a missing class or method to an exception thrown inside it, is printed and
 * otherwise ignored.
 */
package com.m2.m2frame;

/**
 * 通过反射调用 MainAdUtils 的静态方法, 没有广告模块的包也能运行
 */
public class GlobalFuntion {

    private static final String MAIN_AD_UTILS = "com.m2.m2frame.MainAdUtils";

    /**
     * name 为 MainAdUtils 无参静态方法名, 例如 "init", "onPause"
     */
    public static void mainAdReflectCall(String name) {
        try {
            Class.forName(MAIN_AD_UTILS).getMethod(name).invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showVideo(String tag) {
        try {
            Class.forName(MAIN_AD_UTILS).getMethod("showVideo", String.class).invoke(null, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
