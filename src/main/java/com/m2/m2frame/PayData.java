/*
 * Fetches pay data by sending a URL-encoded form in an HTTP POST to ChannelAndroid.getPaydataUrl.
 * The three variants differ only in the form fields they send and in how they read the reply. Each
 * one queues its work on the Cocos2dx GL thread through Cocos2dxGLSurfaceView.queueEvent, so both
 * the blocking request and the callback run there. When no surface view exists, nothing is sent
 * and the callback is never called. Results go to PayDataCallBack.getPayDataResult, either as
 * PAYDATA_SUCCESS with the reply text or as PAYDATA_FAIL with the status line or the exception
 * text; exceptions also show a toast.
 */
package com.m2.m2frame;

import android.widget.Toast;

import com.m2.sdk.ChannelAndroid;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class PayData {

	/**
	 * Status codes passed to getPayDataResult: 0 for an HTTP 200 reply and 1 for any other status
	 * or an exception.
	 */
	public final static int PAYDATA_SUCCESS = 0;
	public final static int PAYDATA_FAIL = 1;

	/**
	 * Show Toast
	 * @param str
     */
	private static void showTip(final String str) {

		// Posts to the UI thread, because the callers run on the GL thread, which has no Looper to
		// show a Toast.
		AppActivity.getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(AppActivity.getActivity(), str,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 异步获取PayData
	 * @param jsonObj
     * @param callback
     */
	public static void getPayData(final JSONObject jsonObj,final PayDataCallBack callback) {
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		// With no surface view the method returns quietly, so a caller waiting on the callback
		// never gets a reply.
		if(view == null)
		{
			return;
		}
		// Queued onto the GL thread, so the network call below blocks that thread while it runs.
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				/**
				 * HttpClient使用HttpPost方式向一个地址发送一个post数据请求，
				 * 	使用html 页面带表单的形式，利用html表单向 服务器发表post请求，返回信息
				 */

				final String url = ChannelAndroid.getPaydataUrl;
				HttpPost httpRequest =new HttpPost(url);
				/**
				 * NameValuePair ，其继承关系依次为：
				 * 	NameValuePair -----> AbstractNameValuePair  -----------> BasicNameValuePair
				 *         |					                  |
				 *         |  NameValuePair 是个接口--------------
				 *         |						   
				 *         |				                      |
				 *         |    AbstractNameValuePair 是个抽象类--------|
				 */
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// Sends the current platform as text, along with the whole request JSON in the
				// data field.
				params.add(new BasicNameValuePair("platform",""+ChannelAndroid.getCurrentPlatform()));
				String data = jsonObj.toString();
				// Escapes every double quote with a backslash before form encoding, so {"a":1} is
				// sent as {\"a\":1}.
				data = data.replace("\"", "\\\"");
				params.add(new BasicNameValuePair("data", data));

				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					// Only status 200 counts as success; any other status sends its status line
					// with PAYDATA_FAIL.
					if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						String resMsg = EntityUtils.toString(httpResponse.getEntity());
						try {
							JSONObject mJsonObject = new JSONObject(resMsg);
							// If the body is JSON with ret 0, only its reslut string is passed on,
							// so {"ret":0,"reslut":"abc"} gives "abc". In every other case the raw
							// body is still passed on with PAYDATA_SUCCESS: a nonzero ret, a body
							// that is not JSON, or a missing key.
							if (mJsonObject.getInt("ret") == 0){
								resMsg = mJsonObject.getString("reslut");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						System.out.println(resMsg);
						callback.getPayDataResult(PAYDATA_SUCCESS, resMsg);
					}
					else
					{
						System.out.println("Error Response"+httpResponse.getStatusLine().toString());
						callback.getPayDataResult(PAYDATA_FAIL, httpResponse.getStatusLine().toString());
					}
				} catch (Exception e) {
					// Any exception, network errors included, shows a toast and reports
					// PAYDATA_FAIL with the exception text.
					showTip("网络信号弱，获取数据失败，请更换网络！");
					callback.getPayDataResult(PAYDATA_FAIL, e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends fixed acctype and appv values, plus five fields taken from jsonObj; the reply is read
	 * the same way as in getPayData.
	 */
	public static void getPayDataNew(final JSONObject jsonObj,final PayDataCallBack callback) {
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		if(view == null) {
			return;
		}
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				/**
				 * HttpClient使用HttpPost方式向一个地址发送一个post数据请求，
				 * 	使用html 页面带表单的形式，利用html表单向 服务器发表post请求，返回信息
				 */

				final String url = ChannelAndroid.getPaydataUrl;
				HttpPost httpRequest =new HttpPost(url);
				/**
				 * NameValuePair ，其继承关系依次为：
				 * 	NameValuePair -----> AbstractNameValuePair  -----------> BasicNameValuePair
				 *         |					                  |
				 *         |  NameValuePair 是个接口--------------
				 *         |
				 *         |				                      |
				 *         |    AbstractNameValuePair 是个抽象类--------|
				 */
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// A missing key throws at that point and skips the fields after it, yet the
				// request is still sent. Without money, for example, only platform, acctype, appv,
				// orderid and subject go out.
				try {
					params.add(new BasicNameValuePair("platform",""+ChannelAndroid.getCurrentPlatform()));
					params.add(new BasicNameValuePair("acctype","zFbApp"));
					params.add(new BasicNameValuePair("appv","taptap"));
					params.add(new BasicNameValuePair("orderid", jsonObj.getString("orderid")));
					params.add(new BasicNameValuePair("subject", jsonObj.getString("subject")));
					params.add(new BasicNameValuePair("money", jsonObj.getString("money")));
					params.add(new BasicNameValuePair("body", jsonObj.getString("body")));
					params.add(new BasicNameValuePair("params", jsonObj.getString("params")));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						String resMsg = EntityUtils.toString(httpResponse.getEntity());
						try {
							JSONObject mJsonObject = new JSONObject(resMsg);
							if (mJsonObject.getInt("ret") == 0){
								resMsg = mJsonObject.getString("reslut");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						System.out.println(resMsg);
						callback.getPayDataResult(PAYDATA_SUCCESS, resMsg);
					}
					else
					{
						System.out.println("Error Response"+httpResponse.getStatusLine().toString());
						callback.getPayDataResult(PAYDATA_FAIL, httpResponse.getStatusLine().toString());
					}
				} catch (Exception e) {
					showTip("网络信号弱，获取数据失败，请更换网络！");
					callback.getPayDataResult(PAYDATA_FAIL, e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends seven fields, all taken from jsonObj and with no platform field. The reply body is
	 * passed on raw, without the ret and reslut unwrapping.
	 */
	public static void getWechatPayData(final JSONObject jsonObj,final PayDataCallBack callback) {
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		if(view == null) {
			return;
		}
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				/**
				 * HttpClient使用HttpPost方式向一个地址发送一个post数据请求，
				 * 	使用html 页面带表单的形式，利用html表单向 服务器发表post请求，返回信息
				 */
				final String url = ChannelAndroid.getPaydataUrl;
				HttpPost httpRequest =new HttpPost(url);
				/**
				 * NameValuePair ，其继承关系依次为：
				 * 	NameValuePair -----> AbstractNameValuePair  -----------> BasicNameValuePair
				 *         |					                  |
				 *         |  NameValuePair 是个接口--------------
				 *         |
				 *         |				                      |
				 *         |    AbstractNameValuePair 是个抽象类--------|
				 */
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// As in getPayDataNew, the first missing key cuts the form short there, and the
				// partial form is still posted.
				try {
					params.add(new BasicNameValuePair("appid", jsonObj.getString("appid")));
					params.add(new BasicNameValuePair("body", jsonObj.getString("body")));
					params.add(new BasicNameValuePair("orderid", jsonObj.getString("orderid")));
					params.add(new BasicNameValuePair("money", jsonObj.getString("money")));
					params.add(new BasicNameValuePair("attach", jsonObj.getString("attach")));
					params.add(new BasicNameValuePair("acctype", jsonObj.getString("acctype")));
					params.add(new BasicNameValuePair("appv", jsonObj.getString("appv")));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					// The whole body goes to the callback unchanged, whatever its content.
					if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						String resMsg = EntityUtils.toString(httpResponse.getEntity());
						System.out.println(resMsg);
						callback.getPayDataResult(PAYDATA_SUCCESS, resMsg);
					}
					else
					{
						System.out.println("Error Response"+httpResponse.getStatusLine().toString());
						callback.getPayDataResult(PAYDATA_FAIL, httpResponse.getStatusLine().toString());
					}
				} catch (Exception e) {
					showTip("网络信号弱，获取数据失败，请更换网络！");
					callback.getPayDataResult(PAYDATA_FAIL, e.toString());
					e.printStackTrace();
				}
			}
		});
	}

}
