/*
 * Dialog where the user enters a phone number, a verification code and a password to bind a phone
 * to the account whose uid and token were passed to start. The code button asks NB to send a bind
 * code. The bind button posts through NB.request with the uid and token given to start, not NB's
 * current session. Only a 710 reply closes the dialog and reaches the caller's NBResult; a failure
 * keeps the dialog open and shows the server's msg as a toast.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.belsano.helper.NBResFinder;
import com.belsano.helper.NBResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机: 手机号, 验证码, 密码; 绑定成功后关闭并回调 710 {phone}
 */
public class NBBindPhone extends Dialog {

    private final Activity mActivity;
    private String mUid, mToken;
    private NBResult mResult;
    private EditText mPhone, mCode, mPassword;

    public NBBindPhone(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Use this instead of plain show, because the click handlers read mUid, mToken and mResult,
     * which only start sets.
     */
    public void start(String uid, String token, NBResult result) {
        mUid = uid;
        mToken = token;
        mResult = result;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name and are 0 when not found, so these names
        // must match the app's packaged resources.
        setContentView(NBResFinder.getId(mActivity, "layout", "nb_bind_phone"));
        mPhone = findViewById(NBResFinder.getId(mActivity, "id", "bindPhoneText"));
        mCode = findViewById(NBResFinder.getId(mActivity, "id", "bindCodeText"));
        mPassword = findViewById(NBResFinder.getId(mActivity, "id", "bindPwdText"));

        findViewById(NBResFinder.getId(mActivity, "id", "bindGetCodeBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone() already shows a toast when the field is empty, so returning here needs
                // no further message.
                if (phone() == null) {
                    return;
                }
                // getAuthCode sends NB's current uid and token, not the ones given to start.
                NB.getInstance().getAuthCode(phone(), "bind", new NBResult() {
                    @Override
                    public void onResult(int cmd, Map<String, String> result) {
                        // On failure the toast shows the server's msg, or NBHTTP's network-failure
                        // message for code 999.
                        toast(cmd == 700 ? "验证码已发送" : result.get("msg"));
                    }
                });
            }
        });
        findViewById(NBResFinder.getId(mActivity, "id", "bindPhoneBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone() == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("uid", mUid);
                params.put("token", mToken);
                params.put("mobile", phone());
                // The code and password are sent as typed, without trimming; the server decides
                // whether they are valid.
                params.put("auth_code", mCode.getText().toString());
                params.put("password", mPassword.getText().toString());
                NB.getInstance().request("/passport/mobile/bind", params, 710, 711, new NBResult() {
                    @Override
                    public void onResult(int cmd, Map<String, String> result) {
                        if (cmd != 710) {
                            toast(result.get("msg"));
                            return;
                        }
                        // The dialog is dismissed before the callback, so the caller already sees
                        // it closed when handling 710.
                        dismiss();
                        mResult.onResult(710, result);
                    }
                }, "phone");
            }
        });
    }

    /**
     * 输入的手机号; 为空时提示并返回 null
     */
    private String phone() {
        // Trimmed, so input made only of spaces counts as empty.
        String phone = mPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            toast("请输入手机号");
            return null;
        }
        return phone;
    }

    private void toast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
