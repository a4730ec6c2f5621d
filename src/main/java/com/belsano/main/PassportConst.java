package com.belsano.main;

/**
 * 帐号服务地址, 由 BELSANOApplicationMethods 从 BELSANO_SDK_HOST 设置
 */
public class PassportConst {

    public static String SDK_HOST = "";
}
