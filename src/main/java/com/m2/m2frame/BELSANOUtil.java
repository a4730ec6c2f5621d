/*
 * Wraps the BELSANO SDK in a singleton that is created on first use. initBelsano registers one
 * NBResult callback, and its switch routes init, login, logout, pay and exit results by response
 * code, while login, pay, submitRoleInfo, keybackActivity and exit start those operations. Caller
 * and callback share state: pay stores the OrderInfo that the pay result later stamps and returns,
 * and keybackActivity stores the role JSON that is submitted again on exit. initBelsano has to run
 * first, because login reaches BELSANO only after the init success result has set hasinit. The
 * lifecycle methods pass Activity events through unchanged.
 */
package com.m2.m2frame;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;
import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.main.BELSANO;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the game and BELSANO: forwards calls and Activity lifecycle events to BELSANO and reports
 * login and pay results back through ChannelUtils as JSON strings.
 */
public class BELSANOUtil {

	private final static  String TAG = "BELSANOUtil";
	//单例模式
	private static BELSANOUtil mBELSANOUtil;
	/**
	 * Builds the instance on the first call and returns that same one on every later call.
	 */
	public final static BELSANOUtil getInstance() {
		if (mBELSANOUtil == null) {
			mBELSANOUtil = new BELSANOUtil();
		}
		return mBELSANOUtil;
	}
	private String mRoleInfo = "";		//游戏中的玩家信息
	private OrderInfo orderInfo = null;		//在支付时保存orderInfo 在回到游戏时使用
	/**
	 * Set to true only by the init success case; login checks it to decide between calling BELSANO
	 * and replying with failure at once.
	 */
	private boolean hasinit = false;

	public boolean getHasinit() {
		return hasinit;
	}

	//是否已回调过初始化结果
	private boolean hasCallInitResp = false;
	/*************************************** 初始化 *********************************************/

	public void initBelsano(Context context, final ChannelBase.InitCallback initCallback)
	{
		// 初始化
		BELSANO.getInstance().init(context, new NBResult() {
			@Override
			public void onResult(int responseCode, final Map<String, String> result) {
				// The log message in each case tells what its response code means; any code not
				// listed is only logged.
				switch (responseCode) {
					case 100:{
						String pfid = result.get("pfid");
						Log.d("BELSANOUtil", "初始化成功:"+pfid);
						if (pfid.equals("998")) {
						}
						// Set before onInitSuccess so that a login() made from inside the game's
						// onFinish already sees the SDK as ready.
						hasinit = true;
						onInitSuccess(initCallback);
						break;
					}
					// hasinit stays false here, so the game goes on, but every later login()
					// replies with result -1 and never reaches BELSANO.
					case 101:{
						Log.d("BELSANOUtil", "初始化失败");
						// 初始化失败也回调，让游戏继续
						onInitSuccess(initCallback);
						break;
					}
					case 200:{
						// Reads uid and token from the pfUid and pfToken keys; result "0" marks
						// the reply to the game as a success.
						String uid = result.get("pfUid");
						String token = result.get("pfToken");
						Log.d("BELSANOUtil", "登录成功:"+uid);
						// 登录成功后调用
						ChannelUtils.onLoginRespone(getBELSANOAccountInfo("0", uid, token));
						break;
					}
					case 201:{
						Log.d("BELSANOUtil", "登录失败");
						ChannelUtils.onLoginRespone(getBELSANOAccountInfo("-1", "", ""));
						break;
					}
					case 400:{
						Log.d("BELSANOUtil", "登出成功");
						break;
					}
					case 401:{
						Log.d("BELSANOUtil", "登出失败");
						break;
					}
					case 300:{
						String cpOrderId = result.get("cpOrderId");
						Log.d("BELSANOUtil", "支付成功:订单号:"+cpOrderId);
						// 支付成功后调用
						if (orderInfo != null){
							// The reply is built from the order that pay() stored, stamped with
							// payType changmeng and result 0; cpOrderId from the SDK is only
							// logged. If pay() was never called, no reply is sent.
							orderInfo.setPayType("changmeng");
							orderInfo.setResult("0");
							ChannelUtils.onPayRespone(orderInfo.toJson().toString());
						}
						break;
					}
					case 301:{
						String cpOrderId = result.get("cpOrderId");
						Log.d("BELSANOUtil", "支付失败:订单号:"+cpOrderId);
						// 支付失败后调用
						if (orderInfo != null)
						{
							orderInfo.setPayType("changmeng");
							// Same reply as the success case, but with result -1.
							orderInfo.setResult("-1");
							ChannelUtils.onPayRespone(orderInfo.toJson().toString());
						}
						break;
					}
					// Submits the role JSON saved by keybackActivity again, if there is one, then
					// finishes BELSANO. The process is ended here only when the current platform
					// is not the QUICK channel.
					case 500:{
						Log.d("BELSANOUtil", "SDK已成功退出");
						// 游戏退出游戏时调用
						if (!mRoleInfo.isEmpty())
						{
							submitRoleInfo(mRoleInfo);
						}
						finish();
						// 非QUICK平台直接结束进程
						if(ChannelAndroid.currPlatform != ChannelAndroid.CHANNEL_ANDROID_QUICK)
						{
							Cocos2dxHelper.terminateProcess();
						}
						break;
					}
					default:{
						Log.d("BELSANOUtil", "默认");
						break;
					}
				}
			}
		});
	}

	/**
	 * hasCallInitResp lets the game's InitCallback fire at most once, even though both the init
	 * success and init failure results call this method.
	 */
	public void onInitSuccess(final ChannelBase.InitCallback initCallback) {
		if (hasCallInitResp) {
			return;
		}
		initCallback.onFinish();
		hasCallInitResp = true;
	}


	/**
	 * Builds the login reply JSON. The failure calls pass "" for uid and token, and those keys are
	 * then left out, so ("-1", "", "") gives an object holding only loginType changmeng and result
	 * -1. A JSONException is only printed, and whatever was put before it is returned.
	 */
	private String getBELSANOAccountInfo( String result, String uid, String token) {
		JSONObject jsonInfo = new JSONObject();
		try {
			if (uid != ""){
				jsonInfo.put("uid", uid);
			}
			if (token != ""){
				jsonInfo.put("token", token);
			}

			jsonInfo.put("loginType", "changmeng");
			jsonInfo.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonInfo.toString();
	}

	//登录
	public void login() {

		// Without a successful init, the game gets a failure reply at once instead of a BELSANO
		// login.
		if(hasinit)
		{
			// 登录
			BELSANO.getInstance().login();
		}
		else
		{
			ChannelUtils.onLoginRespone(getBELSANOAccountInfo("-1", "", ""));
		}

	}

	//注销账号
	public void logout() {
		// 登出
		BELSANO.getInstance().logout();
	}
	/*************************************** 登录、支付、注销及cp信息接口 *********************************************/

	// 上传服务器接口
	public void submitRoleInfo( String args )
	{
		// Keys missing from the game's JSON arrive as "", because RoleInfo fills absent keys with
		// "". Only seven of RoleInfo's fields are passed on.
		RoleInfo roleInfo = new RoleInfo(args);
		Map<String, String> roleInfMap = new HashMap<String, String>();
		roleInfMap.put("serverId", roleInfo.serverId); //服务器ID
		roleInfMap.put("serverName", roleInfo.serverName); //服务器名称
		roleInfMap.put("roleId", roleInfo.roleId); //角色ID
		roleInfMap.put("roleName", roleInfo.roleName); //角色名称
		roleInfMap.put("roleLevel", roleInfo.roleLevel); //玩家等级
		roleInfMap.put("roleCreateTime", roleInfo.roleCreateTime); //角色创建时间
		roleInfMap.put("cpUid", roleInfo.cpUid); //用户id

		BELSANO.getInstance().submitServerAndRole(roleInfMap);
	}

	// 支付接口
	public void pay( String args )
	{
		// Stored in the field so the pay result callback can reply with this order; each call
		// replaces the previous one.
		orderInfo = new OrderInfo(args);
		NBPayInfo nbPayInfo = new NBPayInfo();
		nbPayInfo.setCpOrderId(orderInfo.orderId);       //CP订单号
		nbPayInfo.setGoodsId(orderInfo.productId);       //商品ID
		nbPayInfo.setGoodsName(orderInfo.productName);         //商品名称
		nbPayInfo.setGoodsDesc(orderInfo.productDes);        //商品描述
		// orderAmount is in units turned into cents, so "6" becomes 600 and "6.5" becomes 650.
		nbPayInfo.setOrderAmount((int) Math.round(Double.parseDouble(orderInfo.orderAmount)*100));         //商品金额(单位是分)
		nbPayInfo.setCpExtra(orderInfo.extendInfo);                //自定义字段
		BELSANO.getInstance().pay(nbPayInfo);
	}


	// 调用系统返回键
	public void keybackActivity(String args)
	{
		// Saved before the check so that exit(), or the later exit result, can submit the role
		// again.
		mRoleInfo = args;
		//查询是否有退出游戏选项
		if (BELSANO.getInstance().isExitGame()){
			// If BELSANO offers its own exit flow, that is used; otherwise the game shows its own
			// exit dialog through showTips.
			exit();	//调用NBSDK退出
			Log.d("BELSANOUtil", "BELSANO 退出游戏");
		}else
		{
			ChannelUtils.actionActivity.showTips();//在游戏里面自己写退出弹出框，退出游戏
			Log.d("BELSANOUtil", "游戏自行弹出 退出游戏");
		}
	}

	//退出
	public void exit(){
		// This method does not end the process itself; only the exit result case in the init
		// callback does that.
		BELSANO.getInstance().exit();
		if (!mRoleInfo.isEmpty())
		{
			submitRoleInfo(mRoleInfo);
		}
		finish();
	}

	/**
	 * From here on, each method passes the matching Activity callback on to BELSANO unchanged;
	 * onDestory calls BELSANO's onDestroy.
	 */
	public void onStart() {
		BELSANO.getInstance().onStart();
	}

	public void onRestart() {
		BELSANO.getInstance().onRestart();
	}

	public void onPause() {
		BELSANO.getInstance().onPause();
	}

	public void onResume() {
		BELSANO.getInstance().onResume();
	}

	public void onStop() {
		BELSANO.getInstance().onStop();
	}

	public void onDestory() {
		BELSANO.getInstance().onDestroy();
	}

	/**
	 * Called by exit() and by the exit result case after the role has been submitted.
	 */
	public void finish() {
		BELSANO.getInstance().finish();
	}

	public void onNewIntent(Intent intent){
		BELSANO.getInstance().onNewIntent(intent);
	}

	public void onAttachedToWindow(){
		BELSANO.getInstance().onAttachedToWindow();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BELSANO.getInstance().onActivityResult(requestCode,resultCode,data);
	};

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BELSANO.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		BELSANO.getInstance().onConfigurationChanged(newConfig);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		BELSANO.getInstance().onWindowFocusChanged(hasFocus);
	}

	protected void onSaveInstanceState(Bundle outState) {
		BELSANO.getInstance().onSaveInstanceState(outState);
	}
}
