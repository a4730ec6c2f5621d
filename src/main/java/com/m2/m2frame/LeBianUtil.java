/*
 * Bridges the app to an optional SDK that is reached only through reflection, so the app can run
 * whether or not that SDK is packaged. Callers take the shared instance from getInstance and call
 * one wrapper per SDK operation. Each wrapper looks up the SDK class by name on every call, finds
 * a public method by exact name and parameter types, and invokes it statically with a null
 * receiver. A missing class is logged under TAG and any other failure has its stack trace printed.
 * Value-returning wrappers then fall back to "", false or 0, so callers cannot tell a failure from
 * a real result.
 */
package com.m2.m2frame;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LeBianUtil {
    private static final String TAG = "LeBianUtil";
    /**
     * Shared instance, created on the first getInstance call and returned unchanged afterwards.
     */
    private static LeBianUtil mLeBianUtil;

    /**
     * Package holding both the SDK entry class and the callback interface used by
     * getDownloadProportion; both are resolved from it at call time.
     */
    private final String sdkPackageName;
    /**
     * Fully qualified name of the class whose static methods every wrapper invokes.
     */
    private final String sdkClassName;

    private LeBianUtil() {
        this.sdkPackageName = "com.excelliance.assetsonly";
        this.sdkClassName = this.sdkPackageName + ".LebianSdk";
    }


    public static LeBianUtil getInstance() {
        if (mLeBianUtil == null) {
            mLeBianUtil = new LeBianUtil();
        }
        return mLeBianUtil;
    }


    public void downloadFullRes(Context context) {

        try {
            // Resolved on every call rather than cached, so each call made while the SDK is absent
            // takes the logging branch below.
            Class<?> sdk = Class.forName(sdkClassName);
            // getMethod finds only public methods and matches parameter types exactly, so a
            // mismatched signature throws NoSuchMethodException, which lands in the generic catch.
            Method downloadFullRes = sdk.getMethod("downloadFullRes", Context.class);
            // The null receiver works only because the target is static; an exception thrown
            // inside the SDK arrives wrapped in InvocationTargetException and is printed, not
            // rethrown.
            downloadFullRes.invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void downloadFullRes(Context context, boolean noPrompt) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            // The primitive boolean.class selects the (Context, boolean) overload; the
            // Boolean.class wrapper type would not match it.
            Method downloadFullRes = sdk.getMethod("downloadFullRes", Context.class, boolean.class);
            // noPrompt is autoboxed for invoke and unboxed again by reflection to fill the
            // primitive parameter.
            downloadFullRes.invoke(null, context, noPrompt);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void twiceLoad(final Context context) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method twiceLoad = sdk.getMethod("twiceLoad", Context.class);
            twiceLoad.invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void setResExtracting(final Context context, final boolean isExtracting) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method setResExtracting = sdk.getMethod("setResExtracting", Context.class, boolean.class);
            setResExtracting.invoke(null, context, isExtracting);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public String getResCachePath(final Context context) {
        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method getResCachePath = sdk.getMethod("getResCachePath", Context.class);
            // A non-String result throws ClassCastException here, which is caught below so the
            // method returns "".
            return (String) getResCachePath.invoke(null, context);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Reached only after a caught failure; callers cannot tell this empty string apart from an
        // empty path returned by the SDK.
        return "";
    }

    public boolean isDownloadFinished(final Context context) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method isDownloadFinished = sdk.getMethod("isDownloadFinished", Context.class);
            // The cast goes through Boolean, so a null result unboxes to a NullPointerException
            // that the generic catch turns into false.
            return (boolean) isDownloadFinished.invoke(null, context);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }

    public long getTotalSize(final Context context, boolean compress) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method getTotalSize = sdk.getMethod("getTotalSize", Context.class, boolean.class);
            // The boxed result must be a Long: an Integer from an int-returning method throws
            // ClassCastException, and the wrapper then returns 0 instead of the value.
            return (long) getTotalSize.invoke(null, context, compress);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return 0;
    }

    public long getCurrentDlSize(final Context context) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method getCurrentDlSize = sdk.getMethod("getCurrentDlSize", Context.class);
            return (long) getCurrentDlSize.invoke(null, context);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return 0;
    }


    public void openDownload(final Context context) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method openDownload = sdk.getMethod("openDownload", Context.class);
            openDownload.invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void closeDownload(final Context context) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method closeDownload = sdk.getMethod("closeDownload", Context.class);
            closeDownload.invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public int singleFileDownload(final Context context, String filename) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method singleFileDownload = sdk.getMethod("singleFileDownload", Context.class, String.class);
            // Same unboxing rule as the size getters: a null or non-Integer result ends in the
            // catch, so 0 also stands for an unreachable SDK.
            return (int) singleFileDownload.invoke(null, context, filename);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return 0;
    }

    public void getDownloadProportion(final Context context, InvocationHandler invocationHandler){


        try {
            // The callback interface is resolved before the SDK class, so if it is missing the
            // same not-found message is logged and the SDK method is never reached.
            Class<?> iDownloadProportionCallback = Class.forName(sdkPackageName + ".IDownloadProportionCallback");

            // The proxy implements only that interface and sends every method call made on it to
            // invocationHandler; it is defined in the interface's own class loader.
            Object proxy = Proxy.newProxyInstance(iDownloadProportionCallback.getClassLoader(), new Class<?>[]{iDownloadProportionCallback}, invocationHandler);

            Class<?> sdk = Class.forName(sdkClassName);
            // The dynamically loaded interface is the declared parameter type, so the SDK method
            // must take exactly that type.
            Method getDownloadProportion = sdk.getMethod("getDownloadProportion", Context.class, iDownloadProportionCallback);
            getDownloadProportion.invoke(null, context, proxy);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public boolean isSmallPkg(final Context context){
        try {
          Class<?>  sdk = Class.forName(sdkClassName);
            Method isSmallPkg = sdk.getMethod("isSmallPkg", Context.class);
            return (boolean) isSmallPkg.invoke(null, context);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }

    public void twiceLoadBackground(final Context context) {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            Method twiceLoadBackground = sdk.getMethod("twiceLoadBackground", Context.class);
            twiceLoadBackground.invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void twiceLoadBackgroundStop() {

        try {
            Class<?> sdk = Class.forName(sdkClassName);
            // A no-argument lookup, so invoke gets only the null receiver.
            Method twiceLoadBackgroundStop = sdk.getMethod("twiceLoadBackgroundStop");
            twiceLoadBackgroundStop.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void destroy() {
        try {
            Class<?> sdk = Class.forName(sdkClassName);
            // Like twiceLoadBackgroundStop, this takes no Context.
            Method destroy = sdk.getMethod("destroy");
            destroy.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LebianSdk类没有找到");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }



}
