package com.belsano.main;

/**
 * 第三方SDK参数
 */
public class ConstSDK {

    /**
     * 巨量引擎(头条) AppLog 的 appid, 为 "" 或 "0" 时不上报
     */
    public static final String TOUTIAO_APPID = "286510";

    /**
     * 上报给巨量引擎的渠道名
     */
    public static final String PF_KEY_TO_BELSANO = "xiaomi";
}
