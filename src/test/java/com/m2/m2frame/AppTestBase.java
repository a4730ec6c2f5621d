/*
 * Base for Robolectric tests that run the real AppActivity against a local NBServer. Before each
 * test it nulls the cached singletons, clears the fakes' records, runs the application init, and
 * aims the SDK hosts at the server. The launch helpers then build the activity, optionally accept
 * the agreement, and optionally log in. The dialog helpers find, type into and tap views by
 * resource name. Script answers are read back from the calls that Cocos2dxLuaJavaBridge recorded.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.belsano.helper.NBLoading;
import com.belsano.helper.NBResult;
import com.belsano.main.BELSANO;
import com.belsano.main.ConstNB;
import com.belsano.main.NB;
import com.belsano.main.NBHTTP;
import com.belsano.main.NBShare;
import com.belsano.main.Passport;
import com.belsano.main.PassportConst;
import com.bytedance.applog.AppLog;
import com.m2.host.NBServer;
import com.m2.host.ScriptHost;
import com.m2.sdk.ChannelAndroid;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * The app as Android joins it: the Application, then AppActivity, with the NB server stand-in.
 * Singletons are made anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so one server serves every test in the run; it is created only on the first setUp.
     */
    protected static NBServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    /** What the NB result listener a test registers receives, as "cmd result". */
    protected final List<String> results = new ArrayList<>();
    /**
     * The result map is copied when it arrives and printed as a HashMap, giving entries such as
     * "601 {}".
     */
    protected final NBResult recorder = (cmd, result) -> results.add(cmd + " " + new HashMap<>(result));

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = new NBServer(0);
        }
        // Every static field whose type is its own class is set to null, so no instance held there
        // carries over into the next test.
        for (Class<?> type : new Class<?>[]{BELSANO.class, NB.class, NBHTTP.class, NBLoading.class, NBShare.class,
                Passport.class, BELSANOUtil.class, TTAdSdkUtil.class, ModuleUtil.class, MiCommplatform.class,
                Cocos2dxGLSurfaceView.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Clears the pay flag, killed processes, Lua calls and log events left by the previous
        // test.
        MiCommplatform.setPaid(false);
        ShadowProcess.clearKilledProcesses();
        Cocos2dxLuaJavaBridge.getCalls().clear();
        AppLog.getEvents().clear();
        // Does what M2Application.onCreate does, but against the test application.
        BELSANO.getInstance().NBApplicationInit(RuntimeEnvironment.getApplication());
        // Aims both hosts at the local server. Tests call pointAt again with an unreachable
        // address when they want requests to fail.
        pointAt(server.url());
    }

    protected static void pointAt(String url) {
        ConstNB.API_HOST = url;
        PassportConst.SDK_HOST = url;
    }

    /** Sets a manifest setting for this test. */
    protected static void setting(String key, String value) {
        // Writes into the package's meta-data, which is where PlatformInfo.getInfoWithKey reads
        // from.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.m2.m2frame").applicationInfo.metaData.putString(key, value);
    }

    protected AppActivity launch() {
        // Drives the activity through creation to a resumed, visible state.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Set once the activity exists, replacing the URL read from the manifest with the server's
        // /paydata endpoint.
        ChannelAndroid.getPaydataUrl = server.url() + "/paydata";
        ScriptHost.settle();
        return activity;
    }

    /** First start with the agreement ticked and accepted: the SDK is inited. */
    protected AppActivity launchAgreed() {
        launch();
        tap("agreeBtn");
        tap("yesAgreementBtn");
        return activity;
    }

    protected AppActivity launchLoggedIn() {
        launchAgreed();
        com.m2.sdk.ChannelUtils.login("t");
        ScriptHost.settle();
        return activity;
    }

    protected static Dialog dialog() {
        Dialog dialog = ScriptHost.dialog();
        assertTrue("a dialog on screen", dialog != null);
        return dialog;
    }

    protected void tap(String id) {
        dialog().findViewById(id(id)).performClick();
        ScriptHost.settle();
    }

    protected void type(String id, String text) {
        ((TextView) dialog().findViewById(id(id))).setText(text);
    }

    protected int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", "com.m2.m2frame");
        // getIdentifier returns 0 when the app has no such id. Framework ids such as "button1" on
        // an AlertDialog are then found under android.
        return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
    }

    /** The values the script got from the function, in order. */
    protected static List<String> script(String function) {
        List<String> values = new ArrayList<>();
        for (String call : Cocos2dxLuaJavaBridge.getCalls()) {
            // Recorded calls look like "onPayRespone {...}". Requiring the name plus a space stops
            // a longer function name from matching, and the substring drops that prefix.
            if (call.startsWith(function + " ")) {
                values.add(call.substring(function.length() + 1));
            }
        }
        return values;
    }
}
