/*
 * Holds the channel session state in one singleton and turns each game-facing action into a form
 * POST through request, mapping the server reply to the result codes listed in the class comment.
 * Initialization has two steps: initBefore stores the activity and fetches pfid, and initAfter
 * marks the SDK ready only if a non-empty pfid was obtained. loginAfter stores uid and token, and
 * accountParams attaches both to the role, payment and phone requests. submitServerAndRole caches
 * the role details for the getters, and the lifecycle hooks do nothing.
 */
package com.belsano.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belsano.helper.NBHTTPResult;
import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.helper.NBServerRoleSubmitTypes;
import com.belsano.helper.NBUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * NB渠道SDK核心: 初始化、登录、角色、支付和手机号接口的状态与服务器请求。
 * 结果码: 初始化 100/101, 初始化请求 102/103, 登录 200/201, 登录前检查 202/203, 支付 302/303/304/306,
 * 验证码 700/701, 绑定手机 710/711, 绑定查询 720/721。
 */
public class NB {

    private static final String TAG = "NB";
    private static NB sInstance;

    /**
     * Set by initBefore; NBLoading and the uuid lookup in NBHTTP.getCommonReqParams both read it
     * through getActivity.
     */
    private Activity mActivity;
    /**
     * True only after initAfter has seen a non-empty pfid; loginBefore reports 203 while it is
     * false.
     */
    private boolean inited = false;
    /**
     * Set when pay starts and cleared in the reply callback, so it stays true for the whole round
     * trip.
     */
    private boolean paying = false;
    /**
     * Platform id from /sdk/init. It is sent as pfid with every request, so the first init request
     * carries "".
     */
    private String pfid = "";
    /**
     * uid and token of the logged-in account; an empty uid means logged out (see isLogined).
     */
    private String uid = "";
    private String token = "";
    private String serverId = "", serverName = "", roleId = "", roleName = "", roleLevel = "", roleCreateTime = "";

    public static NB getInstance() {
        if (sInstance == null) {
            sInstance = new NB();
        }
        return sInstance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 请求NB服务器; 成功时结果里带上回复 data 中的 keys, 失败时带上 code 和 msg
     */
    void request(String path, Map<String, String> params, final int okCode, final int failCode,
                 final NBResult callback, final String... keys) {
        // The path is appended to ConstNB.API_HOST. The params are merged into a copy that also
        // holds the common parameters, so the caller's map is not changed. Both callbacks run on
        // the main thread through NBHTTP.
        NBHTTP.getInstance().post(ConstNB.API_HOST + path, NBHTTP.getCommonReqParams(params), new NBHTTPResult() {
            @Override
            public void onSuccess(JSONObject object) {
                JSONObject data = object.optJSONObject("data");
                Map<String, String> result = new HashMap<>();
                // Every requested key is present in the result: a missing data object or a missing
                // key gives "" (the optString default), so callers can read the values without
                // null checks. With no keys, the success map is empty.
                for (String key : keys) {
                    result.put(key, data == null ? "" : data.optString(key));
                }
                callback.onResult(okCode, result);
            }

            @Override
            public void onFailed(JSONObject object) {
                NBUtils.log(TAG, "请求失败:" + object);
                Map<String, String> result = new HashMap<>();
                // optInt yields 0 when code is absent; a network or parse failure in NBHTTP
                // arrives here as 999.
                result.put("code", String.valueOf(object.optInt("code")));
                result.put("msg", object.optString("msg"));
                callback.onResult(failCode, result);
            }
        });
    }

    /**
     * 登录帐号的请求参数
     */
    private Map<String, String> accountParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        return params;
    }

    public void initBefore(Activity activity, final NBResult callback) {
        mActivity = activity;
        request("/sdk/init", new HashMap<String, String>(), 102, 103, new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> result) {
                if (cmd == 102) {
                    // A success stores pfid even if the server sent none; pfid then becomes "" and
                    // initAfter will report 101.
                    pfid = result.get("pfid");
                }
                callback.onResult(cmd, result);
            }
        }, "pfid");
    }

    public void initAfter(NBResult callback) {
        // Example: /sdk/init failed or returned no pfid, so pfid is "", the callback gets 101 and
        // inited stays false.
        if (pfid.isEmpty()) {
            callback.onResult(101, NBResult.DEFAULT_RESULT);
            return;
        }
        inited = true;
        callback.onResult(100, NBResult.DEFAULT_RESULT);
    }

    public boolean isInited() {
        return inited;
    }

    public String getPFid() {
        return pfid;
    }

    public void loginBefore(NBResult callback) {
        // Only the local flag is checked and no request is sent: 202 when initialized, 203
        // otherwise.
        callback.onResult(inited ? 202 : 203, NBResult.DEFAULT_RESULT);
    }

    public void loginAfter(Map<String, String> params, final NBResult callback) {
        // accountParams is not used here, so only the caller's params and the common parameters
        // are sent.
        request("/passport/login", params, 200, 201, new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> result) {
                if (cmd == 200) {
                    // A successful reply without uid leaves uid as "", so isLogined stays false.
                    uid = result.get("uid");
                    token = result.get("token");
                }
                callback.onResult(cmd, result);
            }
        }, "uid", "token");
    }

    public boolean isLogined() {
        return !uid.isEmpty();
    }

    public String getPFUid() {
        return uid;
    }

    public String getNBToken() {
        return token;
    }

    /**
     * Clears the local session only; no server request is made.
     */
    public void logout() {
        uid = "";
        token = "";
    }

    /**
     * 退出游戏: 结束本次登录
     */
    public void exit() {
        logout();
    }

    public void submitServerAndRole(NBServerRoleSubmitTypes type, Map<String, String> param) {
        // valueOf turns missing keys into "", so the cached role getters never return null.
        serverId = valueOf(param, "serverId");
        serverName = valueOf(param, "serverName");
        roleId = valueOf(param, "roleId");
        roleName = valueOf(param, "roleName");
        roleLevel = valueOf(param, "roleLevel");
        roleCreateTime = valueOf(param, "roleCreateTime");

        Map<String, String> params = accountParams();
        // The caller's entries are added after uid and token, so a param named uid or token
        // overrides the session value. type is put last and always wins.
        params.putAll(param);
        params.put("type", type.name());
        // Codes 0 and 1 are only logged; the report has no callback to the caller.
        request("/role/submit", params, 0, 1, new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> result) {
                NBUtils.log(TAG, "角色上报:" + cmd + "," + result);
            }
        });
    }

    private static String valueOf(Map<String, String> param, String key) {
        String value = param.get(key);
        return value == null ? "" : value;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * 创建订单: 302 去渠道支付, 304 帐户余额已支付, 303 服务器拒绝, 306 服务器无法连接
     */
    public void pay(NBPayInfo payInfo, final NBResult callback) {
        paying = true;
        Map<String, String> params = accountParams();
        params.put("cpOrderId", payInfo.getCpOrderId());
        params.put("goodsId", payInfo.getGoodsId());
        params.put("goodsName", payInfo.getGoodsName());
        params.put("goodsDesc", payInfo.getGoodsDesc());
        // The amount in fen as a decimal string; for example, 600 becomes "600".
        params.put("orderAmount", String.valueOf(payInfo.getOrderAmount()));
        params.put("cpExtra", payInfo.getCpExtra());
        request("/pay/create-order", params, 302, 303, new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> result) {
                paying = false;
                // Example: a success with paid "1" becomes 304 (already paid from the account
                // balance), and a failure with code 999 (no connection) becomes 306. Every other
                // reply keeps 302 or 303.
                if (cmd == 302 && "1".equals(result.get("paid"))) {
                    cmd = 304;
                } else if (cmd == 303 && "999".equals(result.get("code"))) {
                    cmd = 306;
                }
                callback.onResult(cmd, result);
            }
        }, "sdkOrderId", "sdkGoodsId", "sdkOrderAmount", "paid");
    }

    public boolean isPaying() {
        return paying;
    }

    public void getAuthCode(String phone, String type, NBResult callback) {
        Map<String, String> params = accountParams();
        params.put("mobile", phone);
        params.put("type", type);
        // No keys are requested, so a 700 result is empty; a 701 result carries code and msg.
        request("/passport/mobile/send-code", params, 700, 701, callback);
    }

    public void bindMobile(String phone, String authCode, String password, NBResult callback) {
        Map<String, String> params = accountParams();
        params.put("mobile", phone);
        params.put("auth_code", authCode);
        params.put("password", password);
        // On success, the result holds phone taken from the reply data.
        request("/passport/mobile/bind", params, 710, 711, callback, "phone");
    }

    public void bindMobileCheck(String phone, String type, NBResult callback) {
        Map<String, String> params = accountParams();
        params.put("mobile", phone);
        params.put("type", type);
        // On success, the result holds bind, passed through as the server's string.
        request("/passport/mobile/check", params, 720, 721, callback, "bind");
    }

    /**
     * 生命周期: 小米渠道无需处理
     */
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void finish() {
    }

    public void onNewIntent(Intent data) {
    }

    public void onAttachedToWindow() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
