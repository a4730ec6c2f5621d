/*
 * Channel layer that turns the generic ChannelBase calls into calls on BELSANOUtil, the ad helpers
 * and ChannelUtils. The constructor picks the platform id. init marks the channel ready and
 * answers through ChannelUtils, and keybackActivity later reads that same hasinit flag. extenInter
 * routes named requests that carry JSON text. Activity lifecycle callbacks go to the matching
 * BELSANOUtil method, and pause, resume and destroy also pass a method name to
 * GlobalFuntion.mainAdReflectCall. Small UI helpers show toasts, alert dialogs and a blocking
 * progress dialog.
 */
package com.m2.m2frame;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import td.utils.MultiLanguageUtils;

public class MainChannelBase extends ChannelBase {

	public MainChannelBase(){
		System.out.println("MainChannelBase");
		// An empty PLATFORM_ID keeps the default 2; for example "5" gives 5, while a non-numeric
		// value makes Integer.parseInt throw NumberFormatException out of the constructor.
		String platform = PlatformInfo.getInfoWithKey("PLATFORM_ID", "");
		int platformId = 2;
		if(platform != null && !platform.isEmpty()){
			platformId = Integer.parseInt(platform);
		}
		ChannelAndroid.setPlatform(platformId);
		ChannelAndroid.backServerUrl = "http://203.0.113.10:9002/home/index.json";
	}

	/**
	 * Current loading dialog, or null when none is shown; showLoading sets it and hideLoading
	 * clears it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set by the first init call; it blocks a second init response and decides what
	 * keybackActivity does.
	 */
	private boolean hasinit = false;
	private void showTip(final String tips){
		// Posting to the UI thread lets this be called from any thread, since Toast.makeText needs
		// a thread with a Looper.
		AppActivity.getActivity().runOnUiThread(new Runnable(){
			public void run(){
				Toast.makeText(AppActivity.getActivity(), tips, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public boolean checkNetwork(){

		return false;
	}
	
	public boolean activityExist(){
		return false;
	}

	public boolean useInitCallback(){
		return true;
	}

	public boolean getHasinit(){
		return hasinit;
	}

	public void init(String tag){
		// Repeated calls return here, so onInitedRespone is sent at most once per instance.
		if(hasinit) return;
		ChannelUtils.onInitedRespone("");
		hasinit = true;
	}

	public void login(String tag){

		BELSANOUtil.getInstance().login();
	}

	public void logout(String tag){
		ChannelUtils.onLogoutRespone("");
		BELSANOUtil.getInstance().logout();
	}
	
	public void extenInter(String type,String ext){
		Log.d("MainChannelBase", "extenInter type "+type);
		Log.d("MainChannelBase", "extenInter ext "+ext);
		// type must be non-null because equals is called on it; a type that matches no branch is
		// ignored.
		if(type.equals("keyBackActivity")){
			BELSANOUtil.getInstance().keybackActivity(ext);
		}else if(type.equals("showVideo")){
			String tag="";
			try {
				// On malformed JSON or a missing videoType key the exception is only printed, and
				// tag stays "", which is still passed to showVideo.
				JSONObject jsonObject = new JSONObject(ext);
				tag=jsonObject.getString("videoType");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			GlobalFuntion.showVideo(tag);

		} else if(type.equals("buglyUserId")){
			AppActivity.getActivity().buglyUserId(ext);
		} else if(type.equals("adjustEvent")){

		}else if(type.equals("mobsdkShare")){

		}else if(type.equals("mobsdkShowLocalPush")){

		}else if(type.equals("mobsdkClearLocalPushById")){

		}else if(type.equals("mobsdkClearLocalPush")){

		}else if(type.equals("mobsdkGetRId")){

		}else if(type.equals("mobsdkAddTags")){

		} else if(type.equals("changeLanguage")){
			String language="";
			try {
				// Same fallback as showVideo: without a readable language key, selectLanguage
				// receives "".
				JSONObject jsonObject = new JSONObject(ext);
				language=jsonObject.getString("language");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			MultiLanguageUtils.selectLanguage(language);
		} else if(type.equals("submitRoleInfo")){
			BELSANOUtil.getInstance().submitRoleInfo(ext);
		}
	}
	
	public void pay(String tag){
		Log.d("MainChannelBase", "pay ext ="+tag);
		BELSANOUtil.getInstance().pay(tag);
	}
	
	public void userCenter(){

	}
	
	
	/**
	 * Without a callback, only the ads are initialized. The overload below, which takes a
	 * callback, initializes BELSANOUtil instead.
	 */
	public void activityCreate(Bundle savedInstanceState){
		// The string matches the name of the static init method in MainAdUtils.
		GlobalFuntion.mainAdReflectCall("init");
	}

	@Override
	public void activityCreate(Bundle savedInstanceState, InitCallback initCallback) {
		BELSANOUtil.getInstance().initBelsano(AppActivity.getActivity(),initCallback);
	}

	public void activityPause(){
		BELSANOUtil.getInstance().onPause();
		// Runs after the BELSANOUtil pause; "onPause" matches a static method name in MainAdUtils.
		GlobalFuntion.mainAdReflectCall("onPause");
	}
	
	public void activityStop(){
		BELSANOUtil.getInstance().onStop();
	}
	
	public void activityResume(){
		BELSANOUtil.getInstance().onResume();
		GlobalFuntion.mainAdReflectCall("onResume");
	}
	
	public void onNewIntent(Intent data){
		BELSANOUtil.getInstance().onNewIntent(data);
	}
	
	public void activityOnReStart(){
		BELSANOUtil.getInstance().onRestart();
	}
	
	public void activityOnStart(){
		BELSANOUtil.getInstance().onStart();
	}

	public void activityWindowFocusChanged(boolean hasFocus){
		BELSANOUtil.getInstance().onWindowFocusChanged(hasFocus);
	}
	
	public boolean activityResult(int requestCode,int resultCode,Intent data){
		BELSANOUtil.getInstance().onActivityResult(requestCode, resultCode, data);
		// Always reports the result as handled, whatever BELSANOUtil did with it.
		return true;
	}
	
	public void saveInstanceState(Bundle outState){
		BELSANOUtil.getInstance().onSaveInstanceState(outState);
	}

	public void activityDestory(){
		BELSANOUtil.getInstance().onDestory();
		GlobalFuntion.mainAdReflectCall("onDestroy");
	}
	
	public void activityConfigurationChanged(Configuration newConfig){
		BELSANOUtil.getInstance().onConfigurationChanged(newConfig);
	}
	
	public void platformExit(){
		BELSANOUtil.getInstance().exit();
	}

	@Override
	public void keybackActivity() {

        // Before init the key press is answered with showTips; after it, a "keyBack" response
        // carrying an empty JSON object, "{}", goes back through ChannelUtils.
        if (hasinit){
            JSONObject exteninfo = new JSONObject();
            ChannelUtils.onExtenInterRespone("keyBack", exteninfo.toString());
        }else {
            ChannelUtils.actionActivity.showTips();
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BELSANOUtil.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private void showMessage(String title,String info){
		// A positive button with a null listener still closes the dialog when tapped.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				AppActivity.getActivity()).setTitle(title).setMessage(info).setPositiveButton("確定", null);

		alertDialogBuilder.show();
	}

	protected void showLoading(){
		// The dialog cannot be dismissed by the user, so it stays on screen until hideLoading is
		// called.
		progressDialog = new ProgressDialog(ChannelUtils.getActivity());
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void showLoading(String tips){
		progressDialog = new ProgressDialog(ChannelUtils.getActivity());
		progressDialog.setMessage(tips);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void hideLoading(){
		if(progressDialog != null){
			// Clearing the field makes a second hideLoading call a no-op.
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
    public static void addObbSearchPath() {
    	
	}
    
    public static void enterUncompObb() {
    	
	}

}
