/*
 * Static helpers shared by the SDK: debug logging, reading the current process name, a device UUID
 * that survives restarts, and hiding the soft keyboard. The UUID goes into the common parameters
 * that NBHTTP.getCommonReqParams adds to each NB request.
 */
package com.belsano.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * NB渠道SDK工具方法
 */
public class NBUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 当前进程名, 例如 "com.m2.m2frame" 或 "com.m2.m2frame:core"; 读不到时为 ""
     */
    public static String getProcessName() {
        // /proc/self/cmdline holds the process's arguments separated by NUL bytes, and the first
        // argument is the process name.
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            // Only the first 256 bytes are read, so a longer name is cut at 256 bytes. If read
            // returns -1 for an empty file, the loop below never runs and the result is "".
            int length = in.read(buffer);
            int end = 0;
            // The scan stops at the first NUL byte, which keeps only the first argument, for
            // example "com.m2.m2frame:core".
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 设备 uuid: 第一次调用时生成, 之后从 SharedPreferences 读取
     */
    public static String getSPUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("nb_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", "");
        // A stored empty string counts as missing, so the first call generates a random UUID.
        // apply saves it in the background, but this call already returns the new value.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void hiddenKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
