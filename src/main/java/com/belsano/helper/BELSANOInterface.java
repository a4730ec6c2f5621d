/*
 * Declares what a channel SDK offers the game: registration and initialization with an NBResult
 * listener, an application-stage init, account actions (login, logout, account switching, phone
 * binding), role reporting and payment. It also declares hooks that mirror the hosting Activity's
 * lifecycle callbacks. isExitGame is the only method that returns a value; every other method
 * returns void.
 */
package com.belsano.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * NB渠道SDK对游戏提供的接口
 */
public interface BELSANOInterface {

    void registerListener(Context gameActivity, NBResult listener);

    void init(Context gameActivity, NBResult listener);

    void NBApplicationInit(Context context);

    void login();

    void submitServerAndRole(NBServerRoleSubmitTypes type, Map<String, String> param);

    void pay(NBPayInfo payInfo);

    void logout();

    void switchAccount();

    void exit();

    void bindPhone();

    void onStart();

    void onRestart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void finish();

    void onNewIntent(Intent data);

    void onAttachedToWindow();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onSaveInstanceState(Bundle outState);

    boolean isExitGame();
}
