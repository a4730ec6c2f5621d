/*
 * Shows a non-cancelable consent dialog that must be accepted before initialization continues.
 * Tapping the check button or its row flips isAgree and swaps the check icon. The confirm button
 * goes ahead only while isAgree is true: it calls MiCommplatform.onUserAgreed, stores true under
 * userAgreementResult in private preferences, dismisses the dialog and calls BELSANO.openInit. The
 * decline button swaps the agreement text and buttons for a second notice, whose buttons either
 * end the process or bring back the first view. The agreement text has three clickable ranges that
 * open policy pages in an outside viewer.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsano.helper.NBResFinder;
import com.belsano.manifest.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

/**
 * 用户协议
 */
class PassportAgreement extends Dialog {

    /**
     * Set by each constructor call and used for every view lookup, resource load, preference write
     * and link launch. The constructor casts its argument, so passing a Context that is not an
     * Activity throws ClassCastException.
     */
    private static Activity sContext;

    /**
     * isAgreeLl and isAgreeLl_ belong to the first view and isThinkLl to the second. The decline
     * and think-again handlers always show one group and hide the other.
     */
    private LinearLayout isAgreeLl, isAgreeLl_, isThinkLl;
    private TextView mAgreement;

    /**
     * Starts false and is not read from preferences, so the confirm button refuses until the user
     * ticks agreement in this dialog.
     */
    private boolean isAgree = false;
    private TextView thinkAgreementTv;
    private Button agreeBtn;

    public PassportAgreement(Context context) {
        super(context);
        sContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own drawable frame the dialog instead
        // of the default dialog panel.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This must run before setContentView, because the platform rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps do not close the dialog, so it ends only through confirm
        // or exit.
        setCancelable(false);
        // Layouts, ids and drawables are looked up by name through NBResFinder at run time rather
        // than through compiled R fields.
        setContentView(NBResFinder.getId(sContext, "layout", "passport_agreement_dialog"));

        isAgreeLl = findViewById(NBResFinder.getId(sContext, "id", "isAgreeLl"));
        isAgreeLl_ = findViewById(NBResFinder.getId(sContext, "id", "isAgreeLl_"));
        isThinkLl = findViewById(NBResFinder.getId(sContext, "id", "isThinkLl"));
        mAgreement = findViewById(NBResFinder.getId(sContext, "id", "agreementTv"));
        // Runs only after mAgreement has been found, since it writes the spanned text into that
        // view.
        explanatoryTextInit();

        thinkAgreementTv = findViewById(NBResFinder.getId(sContext, "id", "thinkAgreementTv"));
        findViewById(NBResFinder.getId(sContext, "id", "noAgreementBtn")).setOnClickListener(noAgreementBtnClick());
        findViewById(NBResFinder.getId(sContext, "id", "yesAgreementBtn")).setOnClickListener(yesAgreementClick());
        findViewById(NBResFinder.getId(sContext, "id", "exitAppBtn")).setOnClickListener(exitAppBtnClick());
        findViewById(NBResFinder.getId(sContext, "id", "thinkingBtn")).setOnClickListener(thinkingBtnClick());

        agreeBtn = findViewById(NBResFinder.getId(sContext, "id", "agreeBtn"));
        // Each tap inverts isAgree and shows the matching icon: nb_ic_agree when agreed,
        // nb_ic_agree_no when not.
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    isAgree = false;
                    agreeBtn.setBackground(sContext.getResources().getDrawable(NBResFinder.getId(sContext, "drawable", "nb_ic_agree_no")));
                } else {
                    isAgree = true;
                    agreeBtn.setBackground(sContext.getResources().getDrawable(NBResFinder.getId(sContext, "drawable", "nb_ic_agree")));
                }
            }
        });
        // Tapping the surrounding row toggles the same way as the button, so both keep isAgree and
        // the icon in step.
        isAgreeLl_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    isAgree = false;
                    agreeBtn.setBackground(sContext.getResources().getDrawable(R.drawable.nb_ic_agree_no));
                } else {
                    isAgree = true;
                    agreeBtn.setBackground(sContext.getResources().getDrawable(R.drawable.nb_ic_agree));
                }
            }
        });
    }

    /**
     * 不同意按钮点击事件
     */
    private View.OnClickListener noAgreementBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the second notice: the agreement text and agree row are hidden, and
                // the think-again text and its buttons are shown.
                mAgreement.setVisibility(View.GONE);
                thinkAgreementTv.setVisibility(View.VISIBLE);

                isAgreeLl.setVisibility(View.GONE);
                isAgreeLl_.setVisibility(View.GONE);
                isThinkLl.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * 同意按钮点击事件
     */
    private View.OnClickListener yesAgreementClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement is recorded only when isAgree is true; otherwise a toast asks the
                // user to tick the option first.
                if (isAgree) {
                    MiCommplatform.getInstance().onUserAgreed(sContext);
                    SharedPreferences sharedPreferences = sContext.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("userAgreementResult", true);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a later read in this process already sees true.
                    editor.apply();
                    dismiss();
                    // openInit runs after the SDK call, the stored flag and the dismiss.
                    BELSANO.getInstance().openInit();
                } else {
                    Toast.makeText(sContext, "请您先点击阅读并同意选项", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * 退出游戏按钮点击事件
     */
    private View.OnClickListener exitAppBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the current process; System.exit follows on the next line.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        };
    }

    /**
     * 容我再想想按钮点击事件
     */
    private View.OnClickListener thinkingBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses noAgreementBtnClick, bringing back the agreement text and the agree
                // controls.
                mAgreement.setVisibility(View.VISIBLE);
                thinkAgreementTv.setVisibility(View.GONE);

                isAgreeLl.setVisibility(View.VISIBLE);
                isAgreeLl_.setVisibility(View.VISIBLE);
                isThinkLl.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 说明文字初始化
     */
    private void explanatoryTextInit() {
        String agreementText = "　　感谢您信任并使用本产品，请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用本产品或其服务。点击同意即代表您已阅读并同意 《注册协议》 及 《隐私协议》，如果您不同意，将可能影响使用本产品及其服务.\n" +
                "　　本游戏接入了小米游戏服务SDK，提供登录和支付以及实名制服务，所收集信息请阅读《小米游戏服务隐私政策》\n" +
                "　　我们将按法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控\n";

        SpannableStringBuilder agreementBuilder = new SpannableStringBuilder(agreementText);

        // Each span opens its page with an implicit VIEW intent. If no app can handle it, the
        // exception is caught and the tap does nothing.
        ClickableSpan registerPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The page address is the API host constant joined with the register-policy
                    // path constant.
                    Uri contentUrl = Uri.parse(ConstNB.API_HOST + ConstNB.REGISTER_POLICY_URL);
                    intent.setData(contentUrl);
                    sContext.startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link keeps the color set by super, but the underline is removed.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(ConstNB.API_HOST + ConstNB.PRIVACY_POLICY_URL);
                    intent.setData(contentUrl);
                    sContext.startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan miPrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Unlike the other two spans, this address is a fixed string rather than built
                    // from ConstNB constants.
                    Uri contentUrl = Uri.parse("https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
                    intent.setData(contentUrl);
                    sContext.startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Offsets are fixed char indices into agreementText, with the end excluded. For
        // example, 70..76 covers 6 chars, the length of 《注册协议》. Any edit to the text before a link
        // shifts these indices.
        agreementBuilder.setSpan(registerPolicySpan, 70, 76, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 点击区域
        // 79..85 also covers 6 chars, the length of 《隐私协议》.
        agreementBuilder.setSpan(privacyPolicySpan, 79, 85, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 点击区域
        // 151..161 covers 10 chars. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right at a
        // range's end joins the link, and text inserted at its start does not.
        agreementBuilder.setSpan(miPrivacyPolicySpan, 151, 161, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 点击区域


        mAgreement.setText(agreementBuilder);
        // A pressed link is highlighted in white.
        mAgreement.setHighlightColor(Color.parseColor("#ffffff"));
        // Without LinkMovementMethod the spans would still be drawn, but taps would never reach
        // their onClick.
        mAgreement.setMovementMethod(LinkMovementMethod.getInstance()); // 开始响应点击事件
    }

}
