/*
 * Robolectric tests of the Lua-facing API. Each test launches the app to some stage, makes the
 * script's calls through ChannelUtils, and reads what the script got back from the recorded Lua
 * calls. They cover init, login, logout and account switching, pay through MiCommplatform or the
 * account balance, the back key and exit, rewarded video, language, the CrashReport user id, role
 * data, and the lebian_ commands answered from files.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Process;
import android.view.KeyEvent;

import com.belsano.main.BELSANO;
import com.belsano.main.NB;
import com.bytedance.applog.AppLog;
import com.m2.host.ScriptHost;
import com.m2.sdk.ChannelUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The game script's calls through ChannelUtils and the answers it gets. */
public class ScriptTest extends AppTestBase {

    /**
     * Order JSON with %s in place of orderAmount, so each pay test sets only the amount.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"productId\":\"p1\",\"productName\":\"Gem\","
            + "\"productDes\":\"60 gems\",\"orderAmount\":\"%s\",\"extendInfo\":\"x\"}";

    private static void call(String type, String ext) {
        ChannelUtils.extenInter(type, ext);
        ScriptHost.settle();
    }

    /**
     * Returns the result field of the newest onPayRespone answer; it throws if none has arrived.
     */
    private static String lastPayResult() throws Exception {
        List<String> answers = script("onPayRespone");
        return new JSONObject(answers.get(answers.size() - 1)).getString("result");
    }

    @Test
    public void initIsAnsweredOnce() {
        launch();
        // A second init is not answered again: there is one empty answer in all.
        ChannelUtils.init("a");
        ChannelUtils.init("b");
        assertEquals(List.of(""), script("onInitedRespone"));
    }

    @Test
    public void loginAnswersUidAndTokenAndAgainWhenLoggedIn() throws Exception {
        launchLoggedIn();
        // The first answer comes from the launchLoggedIn login. Logging in again only shows a
        // toast and repeats that same answer.
        JSONObject answer = new JSONObject(script("onLoginRespone").get(0));
        assertEquals("0", answer.getString("result"));
        assertEquals(NB.getInstance().getPFUid(), answer.getString("uid"));
        assertEquals(NB.getInstance().getNBToken(), answer.getString("token"));
        ChannelUtils.login("t");
        ScriptHost.settle();
        assertTrue(ShadowToast.showedToast("帐号已登录"));
        assertEquals(answer.toString(), script("onLoginRespone").get(1));
    }

    @Test
    public void loginFromTheInitCallbackReachesTheSdk() throws Exception {
        launch();
        // A login called from the init callback, which here runs once the agreement is accepted,
        // still answers the script with result "0".
        BELSANOUtil.getInstance().initBelsano(activity, () -> BELSANOUtil.getInstance().login());
        tap("agreeBtn");
        tap("yesAgreementBtn");
        assertEquals("0", new JSONObject(script("onLoginRespone").get(0)).getString("result"));
    }

    @Test
    public void logoutAnswersAndEndsTheLogin() {
        launchLoggedIn();
        // Logout answers with an empty string at once, without a settle, and ends the login.
        ChannelUtils.logout("t");
        assertEquals(List.of(""), script("onLogoutRespone"));
        assertFalse(NB.getInstance().isLogined());
    }

    @Test
    public void switchAccountLogsOutAndInAgain() throws Exception {
        launchLoggedIn();
        String token = NB.getInstance().getNBToken();
        // Switching accounts gives a second login answer with the current uid but a different
        // token.
        BELSANO.getInstance().switchAccount();
        ScriptHost.settle();
        JSONObject answer = new JSONObject(script("onLoginRespone").get(1));
        assertEquals(NB.getInstance().getPFUid(), answer.getString("uid"));
        assertNotEquals(token, answer.getString("token"));
    }

    @Test
    public void buglyGetsTheUserId() {
        launch();
        call("buglyUserId", "u1");
        assertEquals("u1", CrashReport.getUserId());
    }

    @Test
    public void roleDataReachesMiOnlyWithALevel() {
        launchLoggedIn();
        // An empty roleLevel passes nothing on, while a level of 12 given as a number reaches
        // MiCommplatform as "12".
        call("submitRoleInfo", "{\"serverId\":\"1\",\"roleId\":\"r1\",\"roleLevel\":\"\"}");
        assertNull(MiCommplatform.getInstance().getRoleData());
        call("submitRoleInfo", "{\"serverId\":\"1\",\"roleId\":\"r1\",\"roleLevel\":12}");
        assertEquals("12", MiCommplatform.getInstance().getRoleData().getLevel());
    }

    @Test
    public void payBeforeLoginOnlyShowsAToast() {
        launchAgreed();
        // Before login, pay only shows a toast, and the script gets no pay answer.
        ChannelUtils.pay(String.format(ORDER, "6"));
        ScriptHost.settle();
        assertTrue(ShadowToast.showedToast("请先登录帐号"));
        assertTrue(script("onPayRespone").isEmpty());
    }

    @Test
    public void payIsAnsweredByMiOrByTheAccountBalance() throws Exception {
        launchLoggedIn();
        // Three pays. While the fake is unpaid, the first gives "-1". With setPaid(true), the
        // second gives "0" and logs no purchase event. Unpaid again but with 600 credited, the
        // third gives "0" and logs one purchase event.
        ChannelUtils.pay(String.format(ORDER, "6"));
        ScriptHost.settle();
        assertEquals("-1", lastPayResult());

        MiCommplatform.setPaid(true);
        ChannelUtils.pay(String.format(ORDER, "6"));
        ScriptHost.settle();
        assertEquals("0", lastPayResult());
        assertTrue(AppLog.getEvents().stream().noneMatch(e -> e.startsWith("purchase:")));

        MiCommplatform.setPaid(false);
        server.credit(NB.getInstance().getPFUid(), 600);
        ChannelUtils.pay(String.format(ORDER, "6"));
        ScriptHost.settle();
        assertEquals("0", lastPayResult());
        assertTrue(AppLog.getEvents().contains("purchase:goods,p1,NB3,1,cm,¥,true,1"));
    }

    @Test
    public void refusedOrderFailsAndADecimalAmountIsPaidInCents() throws Exception {
        launchLoggedIn();
        // An amount of 0 is refused with a toast and "-1". Crediting 29 then covers exactly 0.29,
        // which shows the amount is counted in hundredths. The following 0.01 fails because those
        // 29 are spent.
        ChannelUtils.pay(String.format(ORDER, "0"));
        ScriptHost.settle();
        assertTrue(ShadowToast.showedToast("订单创建失败，请稍候再试."));
        assertEquals("-1", lastPayResult());
        server.credit(NB.getInstance().getPFUid(), 29);
        ChannelUtils.pay(String.format(ORDER, "0.29"));
        ScriptHost.settle();
        assertEquals("0", lastPayResult());
        ChannelUtils.pay(String.format(ORDER, "0.01"));
        ScriptHost.settle();
        assertEquals("-1", lastPayResult());
    }

    @Test
    public void backKeyShowsTheQuitDialogBeforeInitAndAnswersAfter() {
        launch();
        // Before init, the back key shows the quit dialog and tells the script nothing. After
        // init, it sends keyBack with ext "{}". Confirming the first dialog kills the process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog tips = (AlertDialog) dialog();
        assertTrue(script("onExtenInterRespone").isEmpty());
        ChannelUtils.init("t");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("{\"type\":\"keyBack\",\"ext\":\"{}\"}"), script("onExtenInterRespone"));
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScriptHost.settle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitAsksMiAndEndsTheGameOnConfirm() {
        launchLoggedIn();
        String role = "{\"serverId\":\"1\",\"roleId\":\"r1\",\"roleLevel\":\"30\"}";
        // button2 cancels and leaves the process alive, while button1 confirms, kills the process
        // and ends the login. The role's level is what MiCommplatform holds afterwards.
        call("keyBackActivity", role);
        tap("button2");
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        call("keyBackActivity", role);
        tap("button1");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("30", MiCommplatform.getInstance().getRoleData().getLevel());
        assertFalse(NB.getInstance().isLogined());
    }

    @Test
    public void rewardedVideoPlaysAndOtherNetworksFail() {
        launchAgreed();
        // After agreement, a BUAdSDK video answers showLoading false and then plays, while the
        // unity type answers loadfail.
        call("showVideo", "{\"videoType\":\"BUAdSDK\"}");
        call("showVideo", "{\"videoType\":\"unity\"}");
        assertEquals(List.of("{\"type\":\"showLoading\",\"ext\":\"false\"}", "{\"type\":\"showVideo\",\"ext\":\"true\"}",
                "{\"type\":\"showVideo\",\"ext\":\"loadfail\"}"), script("onExtenInterRespone"));
    }

    @Test
    public void rewardedVideoWaitsForALoad() {
        // Unlike launch, nothing settles after setup. So the first answer is showLoading true, and
        // showVideo true comes only after settle.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        ChannelUtils.extenInter("showVideo", "{\"videoType\":\"BUAdSDK\"}");
        assertEquals(List.of("{\"type\":\"showLoading\",\"ext\":\"true\"}"), script("onExtenInterRespone"));
        ScriptHost.settle();
        assertTrue(script("onExtenInterRespone").contains("{\"type\":\"showVideo\",\"ext\":\"true\"}"));
    }

    @Test
    public void rewardedVideoFailsWithoutACodeId() {
        // With an empty TTAD_CODE_ID, the only answer is loadfail. The finally block restores the
        // value that other tests use.
        setting("TTAD_CODE_ID", "");
        try {
            launch();
            call("showVideo", "{\"videoType\":\"BUAdSDK\"}");
            assertEquals(List.of("{\"type\":\"showVideo\",\"ext\":\"loadfail\"}"), script("onExtenInterRespone"));
        } finally {
            setting("TTAD_CODE_ID", "945000001");
        }
    }

    @Test
    public void changeLanguageSwitchesTheLocale() {
        launch();
        // After the call, the first locale in the resources' configuration is English.
        call("changeLanguage", "{\"language\":\"en\"}");
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void lebianCommandsAnswerFromTheFiles() throws Exception {
        launch();
        // Two files of 100 and 50 bytes make the total 150. The answers come in order: small
        // package true, total 150, -1 for the absent c.dat, nothing for downloadFullRes, current
        // size 150, then small package false.
        File remote = new File(activity.getFilesDir(), "lebian_remote");
        remote.mkdirs();
        Files.write(new File(remote, "a.dat").toPath(), new byte[100]);
        Files.write(new File(remote, "b.dat").toPath(), new byte[50]);
        call("lebian_isSmallPkg", "");
        call("lebian_getTotalSize", "{\"compress\":false}");
        call("lebian_singleFileDownload", "{\"filename\":\"c.dat\"}");
        call("lebian_downloadFullRes", "");
        call("lebian_getCurrentDlSize", "");
        call("lebian_isSmallPkg", "");
        assertEquals(List.of("{\"type\":\"lebian_isSmallPkg\",\"ext\":\"true\"}",
                "{\"type\":\"lebian_getTotalSize\",\"ext\":\"150\"}",
                "{\"type\":\"lebian_singleFileDownload\",\"ext\":\"-1\"}",
                "{\"type\":\"lebian_getCurrentDlSize\",\"ext\":\"150\"}",
                "{\"type\":\"lebian_isSmallPkg\",\"ext\":\"false\"}"), script("onExtenInterRespone"));
    }

    @Test
    public void lebianJsonCommandsWithABadExtAnswerNothing() {
        launch();
        // JSON commands given "{}" or non-JSON text send no answer at all.
        call("lebian_getTotalSize", "{}");
        call("lebian_singleFileDownload", "not json");
        assertTrue(script("onExtenInterRespone").isEmpty());
    }
}
