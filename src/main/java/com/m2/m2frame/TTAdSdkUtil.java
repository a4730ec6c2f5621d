/*
 * Drives one rewarded-video ad through the openadsdk API as a lazily created singleton. Control
 * flows in order: init registers the app id, the SDK's success callback creates the ad loader and
 * starts the first load, and showVideo either plays the stored ad or waits until loading ends.
 * Shared boolean flags track whether a load is running, whether it failed, whether a show is
 * pending and whether the video played to the end. Each stored ad is shown once, and closing it
 * reports the watch result and starts the next load, so an ad is normally preloaded. Results and
 * loading-indicator requests go out as string messages through ChannelUtils.
 */
package com.m2.m2frame;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.m2.sdk.ChannelUtils;

public class TTAdSdkUtil {
    private static TTAdSdkUtil mTTAdSdkUtil;
    /**
     * The instance is created on the first call, and later calls return the same one, so every
     * caller shares the flags below.
     */
    public static TTAdSdkUtil getInstance(){
        if(mTTAdSdkUtil == null){
            mTTAdSdkUtil = new TTAdSdkUtil();
        }

        return mTTAdSdkUtil;
    }



    private static final String TAG = "TTAdSdkUtil";
    private TTAdNative mTTAdNative;
    /**
     * Makes onDownloadActive log only once per download; onIdle resets it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Set by onVideoComplete and read when the ad closes; every loadAd clears it, so it applies
     * only to the ad being loaded.
     */
    private boolean isWatchVideoEnd = false;

    /**
     * True while a request is in flight; showVideo uses it to choose between waiting and reporting
     * failure.
     */
    private boolean isVideoloading = false;

    /**
     * Set when the last request failed; the next showVideo then retries the load and reports
     * failure at once instead of waiting.
     */
    boolean isVideoLoadFail = false;
    /**
     * Records that showVideo was called before an ad arrived, so both load callbacks replay
     * showVideo.
     */
    private boolean isWaitShowVideo = false;


    //穿山甲的rewardVideoAd
    private TTRewardVideoAd mttRewardVideoAd;

    public void init(){
        String ttad_app_id = PlatformInfo.getInfoWithKey("TTAD_APP_ID", "");

        // With a missing or empty id the SDK is never initialized, mTTAdNative stays null, and
        // showVideo then reports load failure because nothing is loading.
        if(ttad_app_id != null && !ttad_app_id.isEmpty()){
            Log.e(TAG, "ttad_app_id = " + ttad_app_id);

            // The loader is only created in the success callback, so no ad is requested until the
            // SDK is ready; on failure only the code and message are logged.
            TTAdSdk.init(AppActivity.getActivity(),
                    new TTAdConfig.Builder()
                            .appId(ttad_app_id)
                            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(DynamicResource.app_name)
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .supportMultiProcess(false)//是否支持多进程
                            .build(), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            TTAdSdkUtil.this.initTTAdSdk();
                        }

                        @Override
                        public void fail(int i, String s) {
                            Log.e(TAG, "init fail:" + i + " msg:" + s);
                        }
                    });




        }


    }

    public void initTTAdSdk() {
        isVideoLoadFail = false;

        //创建TTAdNative对象,用于调用广告请求接口
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        Log.e(TAG, "ttAd sdk version = " + mTTAdManager.getSDKVersion());
        // Binds the loader to the current activity, then starts the first preload.
        mTTAdNative = mTTAdManager.createAdNative(AppActivity.getActivity());

        loadAd();
    }


    /**
     * 加载广告
     */
    private void loadAd(){
        // Makes calls before initTTAdSdk has run do nothing.
        if(mTTAdNative == null){
            return;
        }

        // Resetting here ties the completion flag to the ad now being loaded, so a previous ad's
        // completion cannot count for the next one.
        isWatchVideoEnd = false;

        isVideoLoadFail = false;
        isVideoloading = true;

        String CONST_TT_CODE_ID = PlatformInfo.getInfoWithKey("TTAD_CODE_ID", "");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CONST_TT_CODE_ID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500,500)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1)//期望视频的播放方向：竖屏
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {


                Log.i("TTAdSdkUtil","onError:" +  message);

                // When a show is pending, isVideoLoadFail is still false at this point, so the
                // replayed showVideo skips the retry branch and, with no stored ad and loading
                // off, reports WATCH_STATUS_LOADFAIL. Setting the fail flag afterwards makes the
                // next showVideo retry the load.
                isVideoloading = false;
                if(isWaitShowVideo){
                    isWaitShowVideo = false;
                    showVideo();
                }

                isVideoLoadFail = true;
            }

            //视频广告加载后，视频资源缓存成功的回调
            @Override
            public void onRewardVideoCached() {
                Log.i("TTAdSdkUtil","rewardVideoAd video cached");
            }

            //视频广告素材加载到资源缓存到本地的回调
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.i("TTAdSdkUtil","rewardVideoAd video cached with ad");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i("TTAdSdkUtil","rewardVideoAd loaded");

                isVideoLoadFail = false;
                isVideoloading = false;
                // The ad is kept until showVideo consumes it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i("TTAdSdkUtil","rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("TTAdSdkUtil","rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("TTAdSdkUtil","rewardVideoAd close");
                        // Reports END only if onVideoComplete fired for this ad: closed after
                        // completion sends "true", closed early sends "false". The reload that
                        // follows clears the completion flag again.
                        onShowVideoResult(!isWatchVideoEnd ? WATCH_STATUS_NOTEND : WATCH_STATUS_END);
                        //加载下一个广告
                        loadAd();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.i("TTAdSdkUtil","rewardVideoAd complete");

                        isWatchVideoEnd = true;
                    }

                    @Override
                    public void onVideoError() {
                        Log.i("TTAdSdkUtil","rewardVideoAd error");

                        // Only clears the loading flag; no result is reported here.
                        isVideoloading = false;
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int code, String msg) {
                        // Verification is only logged; the reported result depends on
                        // onVideoComplete alone.
                        Log.i("TTAdSdkUtil","verify:" +  rewardVerify + " amount:" +  rewardAmount +
                                " name:" + rewardName + " code:" + code  + " msg:"  +
                                msg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i("TTAdSdkUtil","rewardVideoAd has onSkippedVideo");
                    }

                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Log.i("TTAdSdkUtil","下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i("TTAdSdkUtil","下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i("TTAdSdkUtil","下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.i("TTAdSdkUtil","下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.i("TTAdSdkUtil","安装完成，点击下载区域打开");
                    }
                });

                // The stored ad and its listeners must be in place before a deferred show runs.
                if(isWaitShowVideo){
                    isWaitShowVideo = false;
                    showVideo();
                }

            }
        });
    }

    /**
     * 展示广告
     */
    public void showVideo(){
        // After a failed load, retries and reports failure immediately rather than waiting for the
        // retry to finish.
        if(isVideoLoadFail){
            loadAd();

            onShowVideoResult(WATCH_STATUS_LOADFAIL);
            return;

        }

        if(mttRewardVideoAd!=null){

            mttRewardVideoAd.showRewardVideoAd(AppActivity.getActivity());
            // Clearing the reference makes each ad single-use; the next one comes from the reload
            // in onAdClose.
            mttRewardVideoAd = null;
            // Hides the loading indicator that a deferred call may have requested.
            showScriptLoading(false);
        }else{

            // While a request is in flight, the show is deferred and a loading indicator is
            // requested; onRewardVideoAdLoad or onError later clears isWaitShowVideo and calls
            // this method again.
            if(isVideoloading){
                isWaitShowVideo = true;
                showScriptLoading(true);
            }else{

                //请求失败
                onShowVideoResult(WATCH_STATUS_LOADFAIL);
            }

            //当前广告资源还未加载完成，尚无广告资源可以展示

        }
    }

    //展示广告结果回调 0 --完整看完广告，1 --中途没有完整看完广告，其他 --出广告异常
    public void onShowVideoResult(int result){

        // Maps 0 to "true", 1 to "false" and any other value, such as 2, to "loadfail", and sends
        // the result under the key "showVideo".
        String param = "false";

        if(result == WATCH_STATUS_END){
            param = "true";
        }else if(result == WATCH_STATUS_NOTEND){
            param = "false";
        }else{
            param = "loadfail";
        }

        ChannelUtils.onExtenInterRespone("showVideo", param);
    }

    //展示加载
    public void showScriptLoading(boolean isShow){
        String showTxt = "false";

        if(isShow){
            showTxt = "true";
        }

        Log.i("TTAdSdkUtil", "showScriptLoading isShow = " + isShow);
        // Sends "true" or "false" under the key "showLoading".
        ChannelUtils.onExtenInterRespone("showLoading", showTxt);
    }



    //广告观看状态 0 完整 1 未完整 2加载失败
    public static final int WATCH_STATUS_END = 0;
    public static final int WATCH_STATUS_NOTEND = 1;
    public static final int WATCH_STATUS_LOADFAIL = 2;




}
