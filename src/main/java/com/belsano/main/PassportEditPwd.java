/*
 * Collects a new password twice and, once both entries match, posts it with the auth code and the
 * phone number or email to a reset-password endpoint. The constructor keeps what an earlier
 * verification step produced: code picks phone (0) or email (1), along with auth_code and the
 * address itself. Each password field has its own button that switches it between masked and plain
 * text. Both the back control and the back key return to Passport's login view. A successful reply
 * calls Passport.editPwdSuccess and shows the server's message, and a failed reply shows its
 * message, with code 999 replaced by a fixed text.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.belsano.helper.NBHTTPResult;
import com.belsano.helper.NBLoading;
import com.belsano.helper.NBResFinder;
import com.belsano.helper.NBUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class PassportEditPwd extends Dialog {

    private static final String TAG = "Passport";
    /**
     * The cast in the constructor requires an Activity. The field is static, so each new dialog
     * overwrites it for all code in this class.
     */
    private static Activity sContext;

    private EditText mPasswordNew, mPasswordRepeat;
    /**
     * Selects the channel in the submit handler: 0 for mobile, 1 for email, and any other value is
     * only logged.
     */
    private int mCode;
    /**
     * password_new and mUrl are rewritten on every submit click, not in the constructor.
     */
    private String mAuthCode, mPhoneOrMail, password_new, mUrl;

    public PassportEditPwd(Context context, int code, String auth_code, String phoneOrMail) {
        super(context);
        sContext = (Activity) context;
        mAuthCode = auth_code;
        mPhoneOrMail = phoneOrMail;
        mCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBUtils.log(TAG, "PassportEditPwd.onCreate");
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(NBResFinder.getId(sContext, "layout", "passport_editpwd"));

        // retrievePwdRelativeL acts as the back control.
        findViewById(NBResFinder.getId(sContext, "id", "retrievePwdRelativeL")).setOnClickListener(backBtnClick());
        findViewById(NBResFinder.getId(sContext, "id", "verifyEditPwdBtn")).setOnClickListener(editPwdBtnClick());

        mPasswordNew = findViewById(NBResFinder.getId(sContext, "id", "EditPwdText1"));
        mPasswordRepeat = findViewById(NBResFinder.getId(sContext, "id", "EditPwdText2"));

        findViewById(NBResFinder.getId(sContext, "id", "pwdToggleBtn1")).setOnClickListener(pwdToggleBtn1Click());
        findViewById(NBResFinder.getId(sContext, "id", "pwdToggleBtn2")).setOnClickListener(pwdToggleBtn2Click());
    }

    private View.OnClickListener pwdToggleBtn1Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton button = findViewById(NBResFinder.getId(sContext, "id", "pwdToggleBtn1"));
                // The check is exact equality with TEXT|PASSWORD. A field in any other input type
                // falls to the else branch and becomes masked, so a first tap on such a field
                // hides its text rather than revealing it. The hide icon is shown while the text
                // is plain.
                if (mPasswordNew.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    button.setImageDrawable(ContextCompat.getDrawable(sContext, NBResFinder.getId(sContext, "drawable", "btn_hide")));
                } else {
                    mPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    button.setImageDrawable(ContextCompat.getDrawable(sContext, NBResFinder.getId(sContext, "drawable", "btn_show")));
                }
            }
        };
    }

    private View.OnClickListener pwdToggleBtn2Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton button = findViewById(NBResFinder.getId(sContext, "id", "pwdToggleBtn2"));
                // Same toggle as pwdToggleBtn1Click, applied to the repeat field and its own
                // button.
                if (mPasswordRepeat.getInputType() ==
                        (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mPasswordRepeat.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    button.setImageDrawable(ContextCompat.getDrawable(sContext, NBResFinder.getId(sContext, "drawable", "btn_hide")));
                } else {
                    mPasswordRepeat.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    button.setImageDrawable(ContextCompat.getDrawable(sContext, NBResFinder.getId(sContext, "drawable", "btn_show")));
                }
            }
        };
    }

    private View.OnClickListener backBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Passport.getInstance().showLoginView();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键回到登录页
            Passport.getInstance().showLoginView();
        }
        // After going back to login, the key event still goes to the default dialog handling.
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener editPwdBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the check, so it closes even when the entries
                // differ.
                NBUtils.hiddenKeyboard(sContext);

                password_new = mPasswordNew.getText().toString();
                String password_rep = mPasswordRepeat.getText().toString();
                // The comparison is exact, so case and spacing count. A mismatch shows a toast and
                // sends no request.
                if (!password_new.equals(password_rep)) {
                    Toast.makeText(sContext, "输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 获取到了手机号/邮箱，验证码服务信息，即将请求接口
                Map<String, String> postParams = new HashMap<>();
                postParams.put("password", password_new); // 用户密码
                // Both keys carry password_new. Since the two fields were just found equal, this
                // is the same as what was typed in the repeat field.
                postParams.put("password_repeat", password_new); // 再次确认用户密码
                postParams.put("auth_code", mAuthCode); // 验证码服务信息。

                // For example, mCode 1 adds an email key and picks the email reset path. Case 0
                // does the same with the mobile key and path.
                switch (mCode) {
                    case 0: // 手机号
                        postParams.put("mobile", mPhoneOrMail);
                        mUrl = "/passport/mobile/reset-pass";
                        break;
                    case 1: // 邮箱
                        postParams.put("email", mPhoneOrMail);
                        mUrl = "/passport/email/reset-pass";
                        break;
                    default:
                        NBUtils.log(TAG, "修改密码：code未识别,code = " + mCode);
                        break;
                }

                // 发起请求
                NBLoading.getInstance().setLable("修改中...").show();
                // The full URL is SDK_HOST joined with the chosen path. The form fields are passed
                // through getCommonReqParams before posting.
                NBHTTP.getInstance().post(PassportConst.SDK_HOST + mUrl,
                        NBHTTP.getCommonReqParams(postParams),
                        new NBHTTPResult() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                NBLoading.getInstance().hide();

                                // editPwdSuccess is called with two empty strings, before the
                                // message toast.
                                Passport.getInstance().editPwdSuccess("", "");

                                // optString returns an empty string when msg is missing, so the
                                // toast can be blank.
                                String msg = object.optString("msg");
                                Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(JSONObject object) {
                                NBLoading.getInstance().hide();

                                String msg = object.optString("msg");
                                // optInt returns 0 when code is missing, so only an explicit 999
                                // swaps in the fixed message.
                                int code = object.optInt("code");
                                if (code == 999) {
                                    msg = "密码修改失败，请稍候再试(999)";
                                }
                                Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        };
    }

}
