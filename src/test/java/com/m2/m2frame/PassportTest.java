/*
 * Robolectric tests for the reset-password and bind-phone dialogs, BELSANO's phone calls, and
 * sharing. Each test starts the app agreed or logged in and drives dialogs by view id. It then
 * checks toasts, whether a dialog remains, the script's login answers, and what the registered
 * recorder received. Valid codes are read from server.codeFor after a code has been requested for
 * that number.
 */
package com.m2.m2frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.belsano.main.BELSANO;
import com.belsano.main.NB;
import com.belsano.main.Passport;
import com.m2.host.ScriptHost;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Reset password, bind phone, the phone calls and share. */
public class PassportTest extends AppTestBase {

    private static final String PHONE = "13800138000";

    /**
     * Opens the dialog directly with the given code, fills both password fields and submits.
     */
    private void resetPassword(String code, String password, String repeat) {
        Passport.getInstance().showEditPwdView(activity, 0, code, PHONE);
        type("EditPwdText1", password);
        type("EditPwdText2", repeat);
        tap("verifyEditPwdBtn");
    }

    @Test
    public void resetPasswordRefusesAMismatchAndTogglesVisibility() {
        launchLoggedIn();
        // Two different passwords give the mismatch toast. After that, each tap of the first
        // toggle flips the field between visible and hidden password input.
        resetPassword("123456", "secret1", "secret2");
        assertTrue(ShadowToast.showedToast("输入密码不一致，请重新输入"));
        tap("pwdToggleBtn1");
        EditText field = dialog().findViewById(id("EditPwdText1"));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        tap("pwdToggleBtn1");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
    }

    @Test
    public void resetPasswordShowsTheServersRefusalOrTryLater() {
        launchLoggedIn();
        // A wrong code gets the server's refusal toast. With the host then unreachable, the same
        // submit shows the try-later toast and the dialog stays open.
        resetPassword("000000", "secret", "secret");
        assertTrue(ShadowToast.showedToast("验证码错误"));
        pointAt("http://127.0.0.1:1");
        tap("verifyEditPwdBtn");
        assertTrue(ShadowToast.showedToast("密码修改失败，请稍候再试(999)"));
        assertEquals("PassportEditPwd", dialog().getClass().getSimpleName());
    }

    @Test
    public void resetPasswordWithTheSentCodeGoesBackToLogin() {
        launchLoggedIn();
        // Requests a reset code first, so that server.codeFor has one for PHONE.
        NB.getInstance().getAuthCode(PHONE, "reset", recorder);
        ScriptHost.settle();
        resetPassword(server.codeFor(PHONE), "secret", "secret");
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        assertNull(ScriptHost.dialog());
        // There are two login answers: the one from launchLoggedIn and one more after the reset
        // goes back to login.
        assertEquals(2, script("onLoginRespone").size());
    }

    @Test
    public void bindPhoneDialogBindsWithTheSentCode() {
        launchLoggedIn();
        BELSANO.getInstance().registerListener(activity, recorder);
        BELSANO.getInstance().bindPhone();
        ScriptHost.settle();
        // Asking for a code with an empty phone only prompts. Later a wrong code is refused and
        // the sent code closes the dialog.
        tap("bindGetCodeBtn");
        assertTrue(ShadowToast.showedToast("请输入手机号"));
        type("bindPhoneText", PHONE);
        tap("bindGetCodeBtn");
        assertTrue(ShadowToast.showedToast("验证码已发送"));
        type("bindCodeText", "x");
        tap("bindPhoneBtn");
        assertTrue(ShadowToast.showedToast("验证码错误"));
        type("bindCodeText", server.codeFor(PHONE));
        tap("bindPhoneBtn");
        assertNull(ScriptHost.dialog());
        assertEquals(List.of("710 {phone=" + PHONE + "}"), results);
    }

    @Test
    public void phoneCallsAnswerTheGame() {
        launchLoggedIn();
        BELSANO.getInstance().registerListener(activity, recorder);
        // The short number "123" fails the format check. The recorder holds the five answers in
        // call order, and the two bindMobileCheck calls differ in their bind value.
        BELSANO.getInstance().getAuthCode("123", "bind");
        BELSANO.getInstance().getAuthCode(PHONE, "bind");
        ScriptHost.settle();
        BELSANO.getInstance().bindMobile(PHONE, server.codeFor(PHONE), "secret");
        ScriptHost.settle();
        BELSANO.getInstance().bindMobileCheck(PHONE, "bind");
        BELSANO.getInstance().bindMobileCheck("13900139000", "bind");
        ScriptHost.settle();
        assertEquals(List.of("701 {msg=手机号格式错误, code=5}", "700 {}", "710 {phone=" + PHONE + "}",
                "720 {bind=1}", "720 {bind=0}"), results);
    }

    @Test
    public void shareNeedsATokenThenOpensTheShareSheet() throws Exception {
        launchAgreed();
        BELSANO.getInstance().registerListener(activity, recorder);
        // With no share token set, the call answers 601 and starts no activity.
        BELSANO.getInstance().NBShare(1, "", "", "t", "d", "");
        ScriptHost.settle();
        assertEquals(List.of("601 {}"), results);
        assertNull(shadowOf(activity).getNextStartedActivity());

        File image = new File(activity.getCacheDir(), "share.png");
        Files.write(image.toPath(), new byte[]{1});
        BELSANO.getInstance().setNBShare("key", "sign", "token", "1", "http://share.example/s");
        BELSANO.getInstance().NBShare(2, image.getPath(), "", "title", "desc", "");
        ScriptHost.settle();
        assertEquals("600 {type=2}", results.get(1));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("desc http://share.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", send.getType());
        assertFalse(send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class) == null);
    }
}
