/*
 * Connects a game to the MiCommplatform SDK through NB.getInstance(). Each public call goes to NB,
 * which is consulted before and after the matching MiCommplatform step. Every outcome reaches the
 * game as a numeric code plus a string map on the one static NBResult listener. Init runs
 * registerListener, then a stored agreement flag gates openInit, which chains initBefore,
 * initPFSDK and initAfter. Login chains loginBefore, miLogin on the main thread and loginAfter,
 * and pay chains NB.pay into miUniPay. When an AppLog app id is configured, AppLog also gets
 * register, purchase and pause/resume events.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.belsano.helper.NBMsa;
import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.helper.BELSANOInterface;
import com.belsano.helper.NBServerRoleSubmitTypes;
import com.belsano.helper.NBUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose callbacks all read the static sGameNBResult when they fire, so a later
 * registerListener call redirects results of requests that are still in flight.
 */
public class BELSANO implements BELSANOInterface {

    private static final String TAG = "BELSANO";
    /**
     * Created lazily by getInstance and never reset.
     */
    private static BELSANO sInstance = null;
    /**
     * Bound to the main looper: miLogin, miUniPay, miAppExit, sharing and phone binding are posted
     * here so they run on the main thread whatever thread the game calls from.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    private static NBResult sGameNBResult = null;
    /**
     * Filled by a cast in registerListener, so passing a Context that is not an Activity throws
     * ClassCastException there.
     */
    private static Activity sContext = null;

    /**
     * Same object as sContext but kept as a Context; AppLog pause/resume and the onResume log read
     * this field.
     */
    private Context context;//当前游戏主Activity对象参数
    /**
     * Becomes true only at the end of a successful AppLog setup in initPFSDK; it gates every
     * AppLog report below.
     */
    private boolean isToutiao=false;  //是否要开启巨量引擎上报功能

    /**
     * Filled by NBApplicationInit; loginPF reads the app id from its metaData again, so the
     * application-level init must have run before login.
     */
    private ApplicationInfo appInfo = null;

    // 私有化构造方法
    private BELSANO() {
    }

    /**
     * 获取SDK核心实例对象，线程安全
     */
    public static BELSANO getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops a second
        // instance when two threads pass the outer check together.
        if (sInstance == null) {
            synchronized (BELSANO.class) {
                if (sInstance == null) {
                    sInstance = new BELSANO();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册监听器
     */
    @Override
    public void registerListener(Context gameActivity, NBResult listener) {
        sContext = (Activity) gameActivity;
        sGameNBResult = listener;
        context=gameActivity;
    }

    /**
     * NBSDK初始化
     */
    @Override
    public void init(Context gameActivity, NBResult listener) {
        // The listener and activity must be stored first because alertUserAgreement reads sContext
        // at once.
        registerListener(gameActivity, listener);
        alertUserAgreement();
    }

    private void alertUserAgreement(){
        // The flag defaults to false, so on a first run, or after the preferences are cleared, the
        // agreement dialog is shown.
        boolean userAgreementResult = sContext.getSharedPreferences("userAgreementResult",
                Context.MODE_PRIVATE).getBoolean("userAgreementResult", false);
        if (userAgreementResult) {
            //已同意小米协议
            MiCommplatform.getInstance().onUserAgreed(sContext);
            // Only on this branch does init continue into openInit.
            openInit();
        } else {
            //弹出用户协议
            PassportAgreement agreement=new PassportAgreement(sContext);
            // On this branch this method starts no init step and sends no result to the game.
            agreement.show();
        }
    }

    protected void openInit() {

        // A repeat call answers at once with 100 and the pfid, the same code and payload
        // initFinish sends on success.
        if (NB.getInstance().isInited()) {
            NBUtils.log("BELSANO", "!!!重复初始化!!!");
            Map<String, String> result = new HashMap<>();
            result.put("pfid", NB.getInstance().getPFid());
            sGameNBResult.onResult(100, result);
            return;
        }

        //初始化配置
        NB.getInstance().initBefore(sContext, new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> result) {
                // Only 102 moves on to the channel step; any other code reaches the game as 101,
                // with initBefore's own result map passed through.
                if (cmd != 102) {
                    sGameNBResult.onResult(101, result);
                    return;
                }
                initPFSDK();
            }
        });
    }

    @Override
    public void NBApplicationInit(Context context) {
        // In a process whose name contains ":core", nothing below runs.
        if (NBUtils.getProcessName().contains(":core")) {
            return;
        }

        NBMsa.MsaInit(context, true);
        BELSANOApplicationMethods.getInstance().init(context);

        try {
            // GET_META_DATA is needed for metaData to be filled; without the flag
            // ApplicationInfo.metaData is null.
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MiAppInfo miAppInfo = new MiAppInfo();
        // Both meta-data entries must exist as strings, because getString returns null for a
        // missing key and trim is called on the result.
        miAppInfo.setAppId(appInfo.metaData.getString("BELSANO_EXTRA_APPID").trim());
        miAppInfo.setAppKey(appInfo.metaData.getString("BELSANO_EXTRA_APPKEY").trim());
        miAppInfo.setAppType(MiAppType.online);
        // The context is cast to Application, so this method must get the Application instance.
        // Both init listener callbacks are empty, so nothing here observes the init outcome.
        MiCommplatform.Init((Application) context, miAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> providerList, int fail) {
            }
            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    protected void initPFSDK() {
        // initFinish runs first, so the game's init result does not wait for AppLog setup or
        // depend on it.
        initFinish();

        try {
            // AppLog is set up only when the configured id is neither "" nor "0"; otherwise
            // isToutiao stays false and every AppLog report is skipped.
            if (!ConstSDK.TOUTIAO_APPID.equals("") && !ConstSDK.TOUTIAO_APPID.equals("0")) {
                InitConfig config = new InitConfig(ConstSDK.TOUTIAO_APPID, ConstSDK.PF_KEY_TO_BELSANO);
                //设置上报地址
                config.setUriConfig(0);
                //开启 Game Report 模块
                config.setEnablePlay(true);
                // SDK 启动时自动启动
                config.setAutoStart(true);
                // 初始化 SDK 配置
                AppLog.init(sContext, config);
                // The AppLog user id is the uuid NBUtils keeps in preferences, not the login uid.
                AppLog.setUserUniqueID(NBUtils.getSPUuid(sContext));
                // Set last, so if AppLog.init or setUserUniqueID throws, the flag stays false and
                // later reports are skipped.
                isToutiao = true;
            }
        } catch (Exception e) {
            Log.d(TAG, "头条初始化异常");
        }
    }

    private void initFinish() {
        // 完成对应渠道SDK初始化
        NB.getInstance().initAfter(new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> data) {
                // Any code other than 100 from initAfter reaches the game as 101 with
                // DEFAULT_RESULT, whatever initAfter put in its data.
                if (cmd != 100) {
                    Log.d(TAG, "NBSDK初始化失败，版本号为：3.11.8.1(" + NB.getInstance().getPFid() + ")");
                    sGameNBResult.onResult(101, NBResult.DEFAULT_RESULT);
                    return;
                }

                // On success the game gets only the pfid.
                Map<String, String> result = new HashMap<>();
                result.put("pfid", NB.getInstance().getPFid());
                sGameNBResult.onResult(100, result);
                Log.d(TAG, "NBSDK初始化成功,版本号为：3.11.8.1(" + NB.getInstance().getPFid() + ")");
            }
        });
    }


    /**
     * 登录
     */
    @Override
    public void login() {
        Log.d(TAG, "NBSDK登录已调用");
        // An already logged-in account gets a toast and an immediate 200 with the current uid and
        // token, without another miLogin.
        if (NB.getInstance().isLogined() == true) {
            Toast.makeText(sContext, "帐号已登录", Toast.LENGTH_SHORT).show();

            Map<String, String> result = new HashMap<>();
            result.put("pfUid", NB.getInstance().getPFUid());
            result.put("pfToken", NB.getInstance().getNBToken());
            sGameNBResult.onResult(200, result);
            return;
        }

        NB.getInstance().loginBefore(new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> result) {
                // Only 202 from loginBefore goes on to miLogin; every other code becomes 201.
                if (cmd != 202) {
                    sGameNBResult.onResult(201, NBResult.DEFAULT_RESULT);
                    return;
                }
                loginPF();
            }
        });
    }

    private void loginPF() {
        Log.d(TAG, "NBSDK登录进行中...");
        // Posted so miLogin runs on the main thread even when login was called from another
        // thread.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miLogin(sContext, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        switch (code) {
                            // Code 0 is the only path that reaches loginAfter; every other code
                            // becomes 201 with no further step.
                            case 0:
                                // 登录成功
                                Map<String, String> sdkParams = new HashMap<>();
                                // The Mi uid is sent twice, as uid and as openid. app_id is read
                                // again from the manifest meta-data, and new_version is a fixed
                                // string.
                                sdkParams.put("uid", String.valueOf(accountInfo.getUid()));
                                sdkParams.put("session", accountInfo.getSessionId());
                                sdkParams.put("app_id", appInfo.metaData.getString("BELSANO_EXTRA_APPID").trim());
                                sdkParams.put("openid", String.valueOf(accountInfo.getUid()));
                                sdkParams.put("new_version", "20190513");
                                loginFinish(sdkParams);
                                break;
                            default:
                                sGameNBResult.onResult(201, NBResult.DEFAULT_RESULT);
                                break;
                        }
                    }
                });
            }
        });
    }

    private void loginFinish(Map<String, String> param) {
        // 完成对应渠道SDK登录
        NB.getInstance().loginAfter(param, new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> result) {
                // Any result other than 200 from loginAfter reaches the game as 201.
                if (cmd != 200) {
                    Log.d(TAG, "NBSDK登录失败");
                    sGameNBResult.onResult(201, NBResult.DEFAULT_RESULT);
                    return;
                }

                Map<String, String> resultData = new HashMap<>();
                // The game gets NB's uid and token under pfUid and pfToken, the same keys that
                // login's already-logged-in shortcut uses.
                resultData.put("pfUid", result.get("uid"));
                resultData.put("pfToken", result.get("token"));
                sGameNBResult.onResult(200, resultData);
                Log.d(TAG, "NBSDK登录成功");
                //login success and to add User
                PassportQiYu.getInstance().QiYuAddUser(result.get("uid"));

                try {
                    // The register event is sent after every successful login on this path, not
                    // only for new accounts. Failures are logged and do not affect the 200 already
                    // delivered.
                    if (isToutiao) {
                        //上报注册行为
                        GameReportHelper.onEventRegister("cm", true);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "头条登陆异常");
                }

            }
        });
    }

    /**
     * 提交玩家的区服和角色信息
     */
    @Override
    public void submitServerAndRole(NBServerRoleSubmitTypes type, Map<String, String> param) {
        NBUtils.log(TAG, "submitServerAndRole:" + type + "," + param.toString());
        // NB is updated first; the role fields below are then read back from NB, not from param,
        // so MiCommplatform gets whatever NB stored.
        NB.getInstance().submitServerAndRole(type, param);

        String serverId, serverName, roleId, roleName, roleLevel, roleCreateTime;
        serverId = NB.getInstance().getServerId();
        serverName = NB.getInstance().getServerName();
        roleId = NB.getInstance().getRoleId();
        roleName = NB.getInstance().getRoleName();
        roleLevel = NB.getInstance().getRoleLevel();
        roleCreateTime = NB.getInstance().getRoleCreateTime();
        // Role data goes to MiCommplatform only when level, role id and server id are all
        // non-empty. Server id and name are used for both the server and the zone fields.
        if (!roleLevel.equals("") && !roleId.equals("") && !serverId.equals("")) {
            RoleData roleData = new RoleData();
            roleData.setLevel(roleLevel);
            roleData.setRoleId(roleId);
            roleData.setRoleName(roleName);
            roleData.setServerId(serverId);
            roleData.setServerName(serverName);
            roleData.setZoneId(serverId);
            roleData.setZoneName(serverName);
            MiCommplatform.getInstance().submitRoleData(sContext, roleData);
        }
        switch (type) {
            case ROLE_LEVELUP:

                break;
            case ENTER_GAME:

                break;
            case CREATE_ROLE:

                break;
        }
    }

    /**
     * Same flow as the typed overload but always submits ENTER_GAME, and returns early when any of
     * the three required fields is empty.
     */
    public void submitServerAndRole(Map<String, String> param) {
        NBUtils.log(TAG, "submitServerAndRole:" + param.toString());
        NB.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.ENTER_GAME, param);

        String serverId, serverName, roleId, roleName, roleLevel, roleCreateTime;
        serverId = NB.getInstance().getServerId();
        serverName = NB.getInstance().getServerName();
        roleId = NB.getInstance().getRoleId();
        roleName = NB.getInstance().getRoleName();
        roleLevel = NB.getInstance().getRoleLevel();
        roleCreateTime = NB.getInstance().getRoleCreateTime();
        if (roleLevel.equals("") || roleId.equals("") || serverId.equals("")) {
            return;
        }
        RoleData roleData = new RoleData();
        roleData.setLevel(roleLevel);
        roleData.setRoleId(roleId);
        roleData.setRoleName(roleName);
        roleData.setServerId(serverId);
        roleData.setServerName(serverName);
        roleData.setZoneId(serverId);
        roleData.setZoneName(serverName);
        MiCommplatform.getInstance().submitRoleData(sContext, roleData);
    }

    /**
     * 支付
     */
    @Override
    public void pay(final NBPayInfo payInfo) {
        Log.d(TAG, "支付:" + payInfo.toString());

        // Both guards show a toast and return without calling the game listener, so the game gets
        // no pay result in these cases.
        if (NB.getInstance().isLogined() == false) {
            Toast.makeText(sContext, "请先登录帐号", Toast.LENGTH_SHORT).show();
            NBUtils.log("BELSANO", "!!!支付:请先登录帐号!!!");
            return;
        }
        if (NB.getInstance().isPaying() == true) {
            Toast.makeText(sContext, "支付正在进行", Toast.LENGTH_SHORT).show();
            NBUtils.log("BELSANO", "!!!支付:支付正在进行!!!");
            return;
        }

        NB.getInstance().pay(payInfo, new NBResult() {
            @Override
            public void onResult(int cmd, Map<String, String> data) {
                // Read before the switch; only 302 uses the order id and amount, and only 304 uses
                // the goods and order ids.
                String sdkOrderId = data.get("sdkOrderId");
                String sdkGoodsId = data.get("sdkGoodsId");
                String sdkOrderAmount = data.get("sdkOrderAmount");
                // Every pay result sent to the game carries only the cpOrderId from the game's own
                // payInfo, never the ids returned by NB.
                final Map<String, String> dataResult = new HashMap<>();
                dataResult.put("cpOrderId", payInfo.getCpOrderId());
                switch (cmd) {
                    case 303:
                        // The toast is the only step here that tells the user why the order
                        // failed; the game just gets 301.
                        Toast.makeText(sContext, "订单创建失败，请稍候再试.", Toast.LENGTH_SHORT).show();
                        sGameNBResult.onResult(301, dataResult);
                        break;
                    case 302:
                        // 302 is the only branch that opens the Mi payment; the game's result is
                        // sent later from finishPayProcess, not from this branch.
                        m_Handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The amount string is divided by 100 with integer division: "650"
                                // gives 6 and "99" gives 0. It must parse as an int, or parseInt
                                // throws inside this posted task.
                                int amount = Integer.parseInt(sdkOrderAmount) / 100;
                                //调试模式下按1元支付
                                if (ConstNB.DEBUG) {
                                    // In debug builds the charge is forced to 1 whatever the order
                                    // amount.
                                    amount = 1;
                                }

                                MiBuyInfo miBuyInfo = new MiBuyInfo();

                                // The Mi order id is the NB order id (sdkOrderId); the game's
                                // cpOrderId appears only in the map sent to the game.
                                miBuyInfo.setCpOrderId(sdkOrderId);
                                miBuyInfo.setCpUserInfo("");
                                miBuyInfo.setAmount(amount);

                                // Role level, name and id come from what NB stored at the last
                                // role submission; balance, vip and partyName are fixed values.
                                Bundle mBundle = new Bundle();
                                mBundle.putString("balance", "");
                                mBundle.putString("vip", "vip0");
                                mBundle.putString("lv", NB.getInstance().getRoleLevel());
                                mBundle.putString("partyName", "无");
                                mBundle.putString("roleName", NB.getInstance().getRoleName());
                                mBundle.putString("roleId", NB.getInstance().getRoleId());
                                mBundle.putString("serverName", NB.getInstance().getServerId());
                                miBuyInfo.setExtraInfo(mBundle); // 设置角色信息
                                MiCommplatform.getInstance().miUniPay(sContext,
                                        miBuyInfo, new OnPayProcessListener() {
                                            @Override
                                            public void finishPayProcess(int code) {
                                                NBUtils.log(
                                                        "BELSANO", "code：" + code);
                                                switch (code) {
                                                    // For this code the game gets no pay callback at
                                                    // all.
                                                    case -18006:
                                                        // 不回调游戏
                                                        break;
                                                    // Only 0 reports 300; -18004, -18003 and every other
                                                    // code report 301 with the same cpOrderId map.
                                                    case 0:
                                                        // 支付成功
                                                        NBUtils.log("BELSANO", "支付成功:" + dataResult.get("cpOrderId"));
                                                        sGameNBResult.onResult(300, dataResult);
                                                        break;
                                                    case -18004:
                                                        sGameNBResult.onResult(301, dataResult);
                                                        break;
                                                    case -18003:
                                                        sGameNBResult.onResult(301, dataResult);
                                                        break;
                                                    default:
                                                        // 支付失败
                                                        sGameNBResult.onResult(301, dataResult);
                                                        break;
                                                }
                                            }
                                        });
                            }
                        });
                        break;
                    case 304:
                        // 304 reports success straight away without opening the Mi payment. The
                        // AppLog purchase event is sent only on this branch, not after a Mi
                        // payment that returns 0.
                        NBUtils.log("BELSANO", "支付成功:" + dataResult.get("cpOrderId"));

                        sGameNBResult.onResult(300, dataResult);
                        try {
                            if (isToutiao) {
                                //上报支付行为
                                GameReportHelper.onEventPurchase("goods", sdkGoodsId,sdkOrderId, 1, "cm", "¥", true, 1);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "头条支付异常");
                        }
                        break;
                    // 305, 306 and any unlisted code all become 301.
                    case 305:
                        sGameNBResult.onResult(301, dataResult);
                        break;
                    case 306:
                        sGameNBResult.onResult(301, dataResult);
                        break;
                    default:
                        sGameNBResult.onResult(301, dataResult);
                        break;
                }
            }
        });
    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        NBUtils.log("BELSANO", "注销帐号");
        Map<String, String> result = new HashMap<>();
        // The uid and token are captured before NB.logout, so the 400 payload carries the account
        // that is being logged out.
        result.put("pfUid", NB.getInstance().getPFUid());
        result.put("pfToken", NB.getInstance().getNBToken());
        NB.getInstance().logout();
        sGameNBResult.onResult(400, result);
        //logout clear QiYu cache
        PassportQiYu.getInstance().QiYuLogout();
    }

    /**
     * 切换帐号
     */
    @Override
    public void switchAccount() {
        NBUtils.log("BELSANO", "切换帐号");
        // Logout and login run in one main-thread task, so the game gets 400 before any login
        // result.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                logout();
                login();
            }
        });
    }

    /**
     * 退出游戏
     */
    @Override
    public void exit() {
        NBUtils.log("BELSANO", "退出游戏");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Only exit code 10001 calls NB.exit and reports 500 to the game; any other code
                // does nothing and sends no callback.
                MiCommplatform.getInstance().miAppExit(sContext, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        if (code == 10001) {
                            //点击“确定”按钮。
                            NB.getInstance().exit();
                            //退出游戏，执行游戏退出动作。
                            sGameNBResult.onResult(500, NBResult.DEFAULT_RESULT);
                        }
                    }
                });
            }
        });
    }


    public void shareInit(String token)
    {
        // Forwards the token to NBShare with no other step.
        NBShare.getInstance().shareInit(token);
    }

    public void setNBShare(String privateKey, String sign, String token, String partId,String shareUrl) {
        NBShare.getInstance().setNBShare(privateKey, sign, token, partId,shareUrl);
    }
    public void NBShare(int type,String path,String badge,String title,String desc,String url) {
        // Posted to the main thread; NBShare gets the shared listener and the stored activity
        // along with the share fields.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                NBShare.getInstance().share(type,path,badge,title,desc,url,sGameNBResult,sContext);
            }
        });
    }


    /**
     *   直接绑定手机接口
     */
    @Override
    public void bindPhone() {
        // When no account is logged in, the call returns without posting anything and the game
        // gets no callback.
        if(NB.getInstance().isLogined()) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    // A new NBBindPhone is made on each call, with the uid and token current when
                    // the task runs.
                    new NBBindPhone(sContext).start(NB.getInstance().getPFUid(),NB.getInstance().getNBToken(),sGameNBResult);
                }
            });
        }
    }

    /**
     * 获取手机验证码
     * @param phone 手机号码
     * @param type 验证码类型
     */
    public void getAuthCode(String phone,String type) {
        // Unlike bindPhone, this and the two methods below forward directly, with no login check
        // and no main-thread posting; the shared listener goes to NB with each call.
        NB.getInstance().getAuthCode(phone,type,sGameNBResult);
    }

    /**
     * 绑定手机号码
     * @param phone 手机号码
     * @param authcode 验证码
     * @param password 密码
     */
    public void bindMobile(String phone,String authcode,String password) {
        NB.getInstance().bindMobile(phone,authcode,password,sGameNBResult);
    }


    /**
     * 查询是否已绑定
     * @param phone 手机号码
     * @param type 查询类型参数
     */
    public void bindMobileCheck(String phone,String type) {
        NB.getInstance().bindMobileCheck(phone,type,sGameNBResult);
    }

    /**
     * 生命周期
     */
    @Override
    public void onStart() {
        NBUtils.log("BELSANO", "生命周期：onStart");
        // Forwarded to NB without any other step.
        NB.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        NBUtils.log("BELSANO", "生命周期：onRestart");
        NB.getInstance().onRestart();
    }

    @Override
    public void onPause() {
        NBUtils.log("BELSANO", "生命周期：onPause");
        NB.getInstance().onPause();

        try {
            // AppLog pause is reported only after AppLog setup has succeeded; its failures are
            // logged and swallowed.
            if (isToutiao) {
                //上报onPause
                AppLog.onPause(context);
            }
        } catch (Exception e) {
            Log.d(TAG, "头条onPause异常");
        }
    }

    @Override
    public void onResume() {
        try{
        // The log is wrapped so a null context cannot stop NB.onResume and the AppLog resume below
        // from running.
        NBUtils.log("BELSANO", "生命周期：onResume:" + context.getClass().getSimpleName() + "/" + context.hashCode());}catch (Exception e){}
        NB.getInstance().onResume();

        try {
            // AppLog.onResume uses the stored context, so it reports only after registerListener
            // and a successful AppLog setup.
            if (isToutiao) {
                //上报onResume
                AppLog.onResume(context);
            }
        } catch (Exception e) {
            Log.d(TAG, "头条onResume异常");
        }
    }

    @Override
    public void onStop() {
        NBUtils.log("BELSANO", "生命周期：onStop");
        NB.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        NBUtils.log("BELSANO", "生命周期：onDestroy");
        NB.getInstance().onDestroy();
        // The PassportQiYu cache is cleared after NB has handled onDestroy.
        PassportQiYu.getInstance().QiYuClearCache();
    }

    /**
     * 生命周期及相关
     */
    @Override
    public void finish() {
        NBUtils.log("BELSANO", "生命周期及相关：finish");
        NB.getInstance().finish();
    }

    @Override
    public void onNewIntent(Intent data) {
        try{
        // Logging is wrapped so a null intent does not stop NB and PassportQiYu from both getting
        // it.
        NBUtils.log("BELSANO", "生命周期及相关：onNewIntent, " + data.toString());}catch (Exception e){}
        NB.getInstance().onNewIntent(data);
        //QiYu onNewIntent
        PassportQiYu.getInstance().parseIntent(sContext,data);
    }

    @Override
    public void onAttachedToWindow() {
        NBUtils.log("BELSANO", "生命周期及相关：onAttachedToWindow");
        NB.getInstance().onAttachedToWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
        // The log uses data.toString, which throws on a null intent; the try keeps the forward to
        // NB running anyway.
        NBUtils.log("BELSANO", "生命周期及相关：onActivityResult, " + requestCode + "/" + resultCode + "/" + data.toString());}catch (Exception e){}
        NB.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try{
        // Only the log is guarded; the configuration is always forwarded.
        NBUtils.log("BELSANO", "生命周期及相关：onConfigurationChanged, " + newConfig.toString());}catch (Exception e){}
        NB.getInstance().onConfigurationChanged(newConfig);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try{
        NBUtils.log("BELSANO", "生命周期及相关：onWindowFocusChanged, " + hasFocus);}catch (Exception e){}
        NB.getInstance().onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try{
        // outState.toString is inside the try, so a null bundle still reaches
        // NB.onSaveInstanceState.
        NBUtils.log("BELSANO", "生命周期及相关：onSaveInstanceState, " + outState.toString());}catch (Exception e){}
        NB.getInstance().onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try{
        // This method only logs; arrays print their type and hash, not their contents, and nothing
        // is forwarded to NB.
        NBUtils.log("BELSANO","生命周期及相关：onRequestPermissionsResult," + requestCode + "/" + permissions.toString() + "/" + grantResults.toString());}catch (Exception e){}
    }

    @Override
    public boolean isExitGame() {
        // Always true, whatever the SDK state.
        return true;
    }

}
