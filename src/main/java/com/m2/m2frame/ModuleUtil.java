/*
 * Decodes request names that start with "lebian_" into LeBianUtil calls, using the current
 * AppActivity as the Context. Each request carries its arguments as JSON text in ext. Query
 * requests send their result back as a string through ChannelUtils.onExtenInterRespone under the
 * same request name. The download-proportion request sends one reply each time the SDK calls its
 * callback. onDestroy releases the SDK through LeBianUtil.destroy.
 */
package com.m2.m2frame;

import android.util.Log;

import com.m2.sdk.ChannelUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleUtil {
    private static final String TAG = "ModuleUtil";
    /**
     * Shared instance, created on first use by getInstance.
     */
    private static ModuleUtil mModuleUtil;

    private ModuleUtil() {

    }

    public static ModuleUtil getInstance() {
        if (mModuleUtil == null) {
            mModuleUtil = new ModuleUtil();
        }
        return mModuleUtil;
    }


    public void lebianExtenInter(String type, final String ext) {
        boolean isSmallPkg;
        long currentDlSize;
        long totalSize;
        String resCachePath;
        boolean isDownloadFinished;
        // Read once per request and passed to every LeBianUtil call as its Context.
        AppActivity mActivity = AppActivity.getActivity();
        final String mLebian = "lebian";
        // These names are final locals built only from constant expressions, so they are
        // compile-time constants and can serve as case labels; making any of them non-constant
        // would stop the switch from compiling.
        final String mLebianDownloadFullRes = mLebian + "_downloadFullRes";
        final String mLebianSetResExtracting = mLebian + "_setResExtracting";
        final String mLebianGetResCachePath = mLebian + "_getResCachePath";
        final String mLebianTwiceLoad = mLebian + "_twiceLoad";
        final String mLebianTwiceLoadBackground = mLebian + "_twiceLoadBackground";
        final String mLebianTwiceLoadBackgroundStop = mLebian + "_twiceLoadBackgroundStop";
        final String mLebianOpenDownload = mLebian + "_openDownload";
        final String mLebianCloseDownload = mLebian + "_closeDownload";
        final String mLebianSingleFileDownload = mLebian + "_singleFileDownload";
        final String mLebianIsDownloadFinished = mLebian + "_isDownloadFinished";
        final String mLebianGetCurrentDlSize = mLebian + "_getCurrentDlSize";
        final String mLebianGetTotalSize = mLebian + "_getTotalSize";
        final String mLebianGetDownloadProportion = mLebian + "_getDownloadProportion";
        final String mLebianIsSmallPkg = mLebian + "_isSmallPkg";

        // A null type throws NullPointerException from the String switch; an unknown type falls to
        // default and does nothing.
        switch (type) {
            case mLebianDownloadFullRes:
                // An empty ext uses the one-argument overload. Otherwise ext must be a JSON object
                // in which a missing noPrompt defaults to false, so "{}" also gives false;
                // malformed text means nothing is called.
                if (ext.equals("")) {
                    LeBianUtil.getInstance().downloadFullRes(mActivity);
                } else {
                    try {
                        JSONObject downloadFullResJO = new JSONObject(ext);
                        boolean noPrompt = downloadFullResJO.optBoolean("noPrompt", false);
                        LeBianUtil.getInstance().downloadFullRes(mActivity, noPrompt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case mLebianSetResExtracting:
                try {
                    JSONObject setResExtractingJO = new JSONObject(ext);
                    // getBoolean throws when isExtracting is missing, so in that case the SDK is
                    // not called at all.
                    boolean isExtracting = setResExtractingJO.getBoolean("isExtracting");
                    LeBianUtil.getInstance().setResExtracting(mActivity, isExtracting);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case mLebianIsSmallPkg:
                isSmallPkg = LeBianUtil.getInstance().isSmallPkg(mActivity);
                // The reply is the text "true" or "false"; "false" is also what arrives when the
                // SDK is absent.
                ChannelUtils.onExtenInterRespone(mLebianIsSmallPkg, String.valueOf(isSmallPkg));
                break;
            case mLebianGetCurrentDlSize:
                currentDlSize = LeBianUtil.getInstance().getCurrentDlSize(mActivity);
                // Sizes are sent as decimal text, for example 1048576 becomes "1048576"; 0 also
                // covers a failed SDK call.
                ChannelUtils.onExtenInterRespone(mLebianGetCurrentDlSize, String.valueOf(currentDlSize));
                break;
            case mLebianCloseDownload:
                LeBianUtil.getInstance().closeDownload(mActivity);
                break;
            case mLebianIsDownloadFinished:
                isDownloadFinished = LeBianUtil.getInstance().isDownloadFinished(mActivity);
                ChannelUtils.onExtenInterRespone(mLebianIsDownloadFinished, String.valueOf(isDownloadFinished));
                break;
            case mLebianGetDownloadProportion:
                Log.i(TAG, "call " + mLebianGetDownloadProportion);

                // The handler receives every method called on the proxy, not only the callback
                // method, and returns null for all of them.
                LeBianUtil.getInstance().getDownloadProportion(mActivity, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                        String methodName = method.getName();
                        Log.i(TAG, mLebianGetDownloadProportion + " " + methodName);
                        // Only onDownloadProportion called with arguments is forwarded, and its
                        // first argument must be an Integer for the int cast. Each such call sends
                        // another response, so one request can produce many replies.
                        if (methodName.equals("onDownloadProportion") && args != null) {
                            int downloadProportion = (int) args[0];
                            Log.i(TAG, mLebianGetDownloadProportion + ":" + downloadProportion);
                            ChannelUtils.onExtenInterRespone(mLebianGetDownloadProportion, String.valueOf(downloadProportion));
                        }
                        // Returning null suits void callback methods; a proxied method with a
                        // primitive return type would make the proxy throw NullPointerException.
                        return null;
                    }
                });

                break;
            case mLebianGetTotalSize:
                try {
                    JSONObject getTotalSizeJO = new JSONObject(ext);
                    // compress is required; without it no size is fetched and no reply is sent.
                    boolean isCompress = getTotalSizeJO.getBoolean("compress");
                    totalSize = LeBianUtil.getInstance().getTotalSize(mActivity, isCompress);
                    ChannelUtils.onExtenInterRespone(mLebianGetTotalSize, String.valueOf(totalSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case mLebianTwiceLoadBackground:
                LeBianUtil.getInstance().twiceLoadBackground(mActivity);
                break;
            case mLebianGetResCachePath:
                resCachePath = LeBianUtil.getInstance().getResCachePath(mActivity);
                // An empty string is sent when the SDK call failed.
                ChannelUtils.onExtenInterRespone(mLebianGetResCachePath, resCachePath);
                break;
            case mLebianOpenDownload:
                LeBianUtil.getInstance().openDownload(mActivity);
                break;
            case mLebianTwiceLoad:
                LeBianUtil.getInstance().twiceLoad(mActivity);
                break;
            case mLebianSingleFileDownload:
                try {
                    JSONObject singleFileDownloadJo = new JSONObject(ext);
                    // A missing filename key skips both the download and the reply.
                    String filename = singleFileDownloadJo.getString("filename");
                    int resultCode = LeBianUtil.getInstance().singleFileDownload(mActivity, filename);
                    // The reply carries the SDK's int result code; a failed reflective call also
                    // yields 0.
                    ChannelUtils.onExtenInterRespone(mLebianSingleFileDownload, String.valueOf(resultCode));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case mLebianTwiceLoadBackgroundStop:
                LeBianUtil.getInstance().twiceLoadBackgroundStop();
                break;
            default:
                break;
        }
    }


    public void onDestroy() {
        LeBianUtil.getInstance().destroy();
    }

}
