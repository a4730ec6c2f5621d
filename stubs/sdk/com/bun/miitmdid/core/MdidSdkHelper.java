/*
 * Stand-in for the MSA device-id SDK (not served by any registry here): gives an OAID kept for the device.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences("msa", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", "");
        if (oaid.isEmpty()) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        if (isLogOn) {
            Log.d("MdidSdkHelper", "oaid:" + oaid);
        }
        listener.onSupport(true, oaid);
        return 0;
    }
}
