/*
 * The start: the engine's script side. Robolectric stands in for Android: it launches AppActivity, with
 * the NB server stand-in on the port of the BELSANO_SDK_HOST setting, then reads the game script's
 * calls, one a line, from standard input (or the file named by -Dscript=FILE), and prints each answer
 * to the script, each toast, each dialog shown and each activity started (with -Drobolectric.logging=stdout,
 * the app's log too).
 */
package com.m2.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsano.main.ConstNB;
import com.m2.m2frame.AppActivity;
import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ScriptHost {

    private static final String[] PACKAGES = {"com.belsano.main.", "com.belsano.helper.", "com.m2.m2frame.", "com.m2.sdk."};
    private ActivityController<AppActivity> controller;
    private int toastsSeen, dialogsSeen;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ScriptHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper, the other loopers (HTTP, GL thread) and delayed tasks until all are idle.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean busy = true;
        while (busy) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            main.runToEndOfTasks();
            busy = false;
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                busy |= !shadowOf(looper).isIdle();
            }
        }
    }

    @Test
    public void run() throws Exception {
        NBServer server = new NBServer(URI.create(ConstNB.API_HOST).getPort());
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        System.out.println("NB server stand-in at " + server.url() + ", pay data at " + ChannelAndroid.getPaydataUrl);
        report();
        String file = System.getProperty("script", "");
        BufferedReader in = new BufferedReader(file.isEmpty() ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null && !ShadowProcess.wasKilled(android.os.Process.myPid()); ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                perform(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            report();
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("process ended");
        }
        server.stop();
    }

    private void perform(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.split(" ", 2);
        switch (words[0]) {
            case "init" -> ChannelUtils.init(rest);
            case "login" -> ChannelUtils.login(rest);
            case "logout" -> ChannelUtils.logout(rest);
            case "pay" -> ChannelUtils.pay(rest);
            case "extenInter" -> ChannelUtils.extenInter(args[0], args.length > 1 ? args[1] : "");
            case "back" -> {
                Dialog dialog = dialog();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(event);
                    } else {
                        controller.get().dispatchKeyEvent(event);
                    }
                }
            }
            case "tap" -> view(args[0]).performClick();
            case "type" -> ((TextView) view(args[0])).setText(args.length > 1 ? args[1] : "");
            case "call" -> call(rest);
            case "pause" -> controller.pause();
            case "resume" -> controller.resume();
            case "destroy" -> controller.pause().stop().destroy();
            default -> System.out.println("unknown call: " + words[0]);
        }
        settle();
    }

    /**
     * The dialog on screen: the last shown that still shows.
     */
    public static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * A view of the dialog on screen (else of the activity) by its id name, the app's or android's.
     */
    private View view(String name) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : controller.get().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on screen");
        }
        return view;
    }

    /**
     * "CLASS METHOD ARGS": the text arguments split by spaces, the last taking the rest of the line.
     */
    private void call(String text) throws Exception {
        String[] words = text.split(" ", 3);
        Class<?> type = null;
        for (String pkg : PACKAGES) {
            try {
                type = Class.forName(pkg + words[0]);
                break;
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (type == null) {
            throw new ClassNotFoundException(words[0]);
        }
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(words[1])) {
                continue;
            }
            List<Class<?>> textTypes = new ArrayList<>();
            for (Class<?> parameter : method.getParameterTypes()) {
                if (!Context.class.isAssignableFrom(parameter) && !parameter.isInterface()) {
                    textTypes.add(parameter);
                }
            }
            String argText = words.length > 2 ? words[2] : "";
            String[] texts = textTypes.isEmpty() ? new String[0] : argText.split(" ", textTypes.size());
            if (texts.length != textTypes.size()) {
                continue;
            }
            Object[] values = new Object[method.getParameterCount()];
            int next = 0;
            for (int i = 0; i < values.length; i++) {
                Class<?> parameter = method.getParameterTypes()[i];
                if (Context.class.isAssignableFrom(parameter)) {
                    values[i] = controller.get();
                } else if (parameter.isInterface()) {
                    values[i] = Proxy.newProxyInstance(parameter.getClassLoader(), new Class<?>[]{parameter},
                            (proxy, called, callArgs) -> {
                                System.out.println("callback " + parameter.getSimpleName() + "." + called.getName()
                                        + Arrays.toString(callArgs));
                                return null;
                            });
                } else {
                    String value = texts[next++];
                    values[i] = parameter == int.class ? Integer.valueOf(value)
                            : parameter == boolean.class ? Boolean.valueOf(value)
                            : parameter == JSONObject.class ? new JSONObject(value) : value;
                }
            }
            Object target = null;
            if (!java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
                target = type.getMethod("getInstance").invoke(null);
            }
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("returned " + result);
            }
            return;
        }
        throw new NoSuchMethodException(words[0] + "." + words[1]);
    }

    /**
     * Prints the toasts, dialogs and started activities since the last report.
     */
    private void report() {
        for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println("activity started: " + intent + (shared == null ? "" : " " + shared.getExtras()));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            String text = dialog.getClass().getSimpleName();
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                text += ": " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage() + " [button1 "
                        + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + ", button2 "
                        + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]";
            }
            System.out.println("dialog shown: " + text);
        }
    }
}
