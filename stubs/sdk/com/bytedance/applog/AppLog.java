/*
 * Stand-in for the AppLog (Ocean Engine) report SDK (not served by any registry here): records and logs each report.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    private static final List<String> sEvents = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each report, as "name:args", in the order given.
     */
    public static List<String> getEvents() {
        return sEvents;
    }

    static void report(String event) {
        Log.d("AppLog", event);
        sEvents.add(event);
    }

    public static void init(Context context, InitConfig config) {
        report("init:" + config.getAppId() + "," + config.getChannel());
    }

    public static void setUserUniqueID(String id) {
        report("userUniqueID:" + id);
    }

    public static void onPause(Context context) {
        report("onPause:" + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        report("onResume:" + context.getClass().getSimpleName());
    }
}
