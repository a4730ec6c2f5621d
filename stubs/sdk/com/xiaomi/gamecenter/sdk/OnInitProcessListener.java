/*
 * Stand-in for the Xiaomi game-center SDK (not served by any registry here): only what BELSANO calls.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> providerList, int fail);

    void onMiSplashEnd();
}
