/*
 * Static dispatcher that fans video and lifecycle calls out to ad-helper singletons: init prepares
 * one helper, showVideo picks one by key, and onPause, onResume and onDestroy each reach a single
 * helper.
 */
package com.m2.m2frame;

public class MainAdUtils {

    public static void init(){

        TTAdSdkUtil.getInstance().init();


    }

    public  static void showVideo(String key){
        // Matching is exact and case-sensitive; an unrecognized key does nothing, while a null key
        // throws NullPointerException from the String switch.
        switch (key){
            case "unity":
                UnityAdUtil.getInstance().showVideo();
                break;
            case "vungle":
                VungleUtil.getInstance().showVideo();
                break;
            case "admob":
                AdmobUtil.getInstance().showVideo();
                break;
            case "fbad":
                FBAdUtil.getInstance().showVideo();
                break;
            case "irons":
                IronSourceUtil.getInstance().showVideo();
                break;
            case "BUAdSDK":
                TTAdSdkUtil.getInstance().showVideo();
                break;
            case "GDTSDK":
                GDTSdkUtil.getInstance().showVideo();
                break;
            default:
                break;
        }
    }

    public  static void onPause(){

        IronSourceUtil.getInstance().onPause();
    }

    public  static void onResume(){
        IronSourceUtil.getInstance().onResume();
    }

    public  static void onDestroy(){
        FBAdUtil.getInstance().onDestroy();
    }

}
