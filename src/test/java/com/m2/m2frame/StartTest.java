/*
 * Tests AppActivity's first start under Robolectric, driven through AppTestBase's helpers (launch,
 * tap, dialog, script, pointAt), and checks toasts, the NB and BELSANOUtil init flags, the
 * Cocos2dx GL view and the events the AppLog stub records. Every test launches the activity
 * itself, so a preference written before launch() already steers the start.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.belsano.main.NB;
import com.bytedance.applog.AppLog;
import com.m2.host.ScriptHost;
import com.m2.sdk.ChannelUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** First start: the user agreement, SDK init, the game's engine view and the AppLog reports. */
public class StartTest extends AppTestBase {

    @Test
    public void untickedAgreementIsRefused() {
        launch();
        assertEquals("PassportAgreement", dialog().getClass().getSimpleName());
        // Tapping yes without ticking the box must leave everything uninitialised: no SDK init and
        // no engine view.
        tap("yesAgreementBtn");
        assertTrue(ShadowToast.showedToast("请您先点击阅读并同意选项"));
        assertFalse(NB.getInstance().isInited());
        assertNull(Cocos2dxGLSurfaceView.getInstance());
    }

    @Test
    public void tickedAgreementInitsAndStartsTheGame() {
        launchAgreed();
        assertTrue(NB.getInstance().isInited());
        assertTrue(BELSANOUtil.getInstance().getHasinit());
        assertNotNull(Cocos2dxGLSurfaceView.getInstance());
        assertTrue(AppLog.getEvents().get(0).startsWith("init:"));
    }

    @Test
    public void earlierAgreementSkipsTheDialog() {
        // The same key names both the preferences file and the boolean; a true value here makes
        // the start skip the agreement dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).commit();
        launch();
        assertNull(ScriptHost.dialog());
        assertTrue(NB.getInstance().isInited());
    }

    @Test
    public void declineAsksToThinkAgainAndBack() {
        launch();
        tap("noAgreementBtn");
        // Declining swaps the agreement text for the think-again panel; thinkingBtn then brings
        // back the agree panel.
        assertEquals(View.VISIBLE, dialog().findViewById(id("isThinkLl")).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(id("agreementTv")).getVisibility());
        tap("thinkingBtn");
        assertEquals(View.GONE, dialog().findViewById(id("isThinkLl")).getVisibility());
        assertEquals(View.VISIBLE, dialog().findViewById(id("isAgreeLl")).getVisibility());
    }

    @Test
    public void failedInitStillStartsTheGameButLoginFails() {
        // Pointing the SDK host at loopback port 1 makes init fail; the engine view still appears,
        // while login answers the script with result -1.
        pointAt("http://127.0.0.1:1");
        launchAgreed();
        assertNotNull(Cocos2dxGLSurfaceView.getInstance());
        ChannelUtils.login("t");
        assertEquals("{\"loginType\":\"changmeng\",\"result\":\"-1\"}", script("onLoginRespone").get(0));
    }

    @Test
    public void appLogReportsPauseAndResumeOnlyAfterInit() {
        launch();
        // Pause and resume before agreeing must report nothing to AppLog; after agreeing, both
        // reach the stub's event list under the activity's class name.
        controller.pause().resume();
        assertTrue(AppLog.getEvents().isEmpty());
        tap("agreeBtn");
        tap("yesAgreementBtn");
        controller.pause().resume();
        assertTrue(AppLog.getEvents().contains("onPause:AppActivity"));
        assertTrue(AppLog.getEvents().contains("onResume:AppActivity"));
    }
}
