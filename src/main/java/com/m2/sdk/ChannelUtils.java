/*
 * Static bridge between the Lua script and the channel. Calls from the script go to
 * actionActivity.channel, except extenInter types starting with "lebian_", which ModuleUtil
 * handles. Results go back as a single string passed to a Lua global function for each kind of
 * call.
 */
package com.m2.sdk;

import android.app.Activity;

import com.m2.m2frame.AppActivity;
import com.m2.m2frame.ModuleUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏脚本与渠道之间的桥: 脚本调用的静态方法交给 AppActivity 创建的渠道, 渠道的结果交回脚本
 */
public class ChannelUtils {

    /**
     * Must be set before any script call, because every forwarding method except the lebian_
     * branch dereferences it and its channel.
     */
    public static AppActivity actionActivity;

    public static Activity getActivity() {
        return actionActivity;
    }

    /*************************************** 脚本 → 渠道 *********************************************/

    public static void init(String tag) {
        actionActivity.channel.init(tag);
    }

    public static void login(String tag) {
        actionActivity.channel.login(tag);
    }

    public static void logout(String tag) {
        actionActivity.channel.logout(tag);
    }

    public static void pay(String json) {
        actionActivity.channel.pay(json);
    }

    /**
     * "lebian_" 开头的类型交给 ModuleUtil, 其他交给渠道
     */
    public static void extenInter(String type, String ext) {
        // A null type throws here. "lebian_isSmallPkg" goes to ModuleUtil, while "showVideo" goes
        // to the channel.
        if (type.startsWith("lebian_")) {
            ModuleUtil.getInstance().lebianExtenInter(type, ext);
        } else {
            actionActivity.channel.extenInter(type, ext);
        }
    }

    /*************************************** 渠道 → 脚本 *********************************************/

    public static void onInitedRespone(String result) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onInitedRespone", result);
    }

    public static void onLoginRespone(String result) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onLoginRespone", result);
    }

    public static void onLogoutRespone(String result) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onLogoutRespone", result);
    }

    public static void onPayRespone(String result) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onPayRespone", result);
    }

    /**
     * 脚本收到 {"type":type,"ext":ext}
     */
    public static void onExtenInterRespone(String type, String ext) {
        // ext stays a string inside the object, so type "keyBack" with ext "{}" reaches the script
        // as {"type":"keyBack","ext":"{}"}.
        JSONObject result = new JSONObject();
        try {
            result.put("type", type);
            result.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onExtenInterRespone", result.toString());
    }
}
