package com.belsano.main;

/**
 * NB渠道SDK参数; 服务器地址由 BELSANOApplicationMethods 从 BELSANO_SDK_HOST 设置
 */
public class ConstNB {

    public static final boolean DEBUG = false;

    public static String API_HOST = "";

    /**
     * 小米的 appid (BELSANO_EXTRA_APPID), 每个请求都带上
     */
    public static String APP_ID = "";

    public static final String REGISTER_POLICY_URL = "/policy/register";

    public static final String PRIVACY_POLICY_URL = "/policy/privacy";
}
