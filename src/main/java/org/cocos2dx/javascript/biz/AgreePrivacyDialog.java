/*
 * Shows a non-cancelable privacy consent dialog whose body is styled text with two tappable links,
 * to the user agreement page and the privacy page. The three-argument constructor builds that text
 * and stores the title. onCreate sets the layout, binds the views, shows the text with link
 * handling, then wires the yes and no buttons to whatever listeners callers set afterwards. Both
 * links share one last-tap time, so a tap on either blocks both for a second.
 */
package org.cocos2dx.javascript.biz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.basebiz.view.span.NoUnderlineClickableSpan;
import com.lanrorex.basebiz.view.span.SpanBuilder;
import com.lanrorex.baselib.click.SafeClickListener;
import com.lanrorex.popstar.R;

import java.util.Calendar;

import org.cocos2dx.javascript.BaseDialog;
import org.cocos2dx.javascript.route.Navigator;

public class AgreePrivacyDialog extends BaseDialog {
    /**
     * Minimum gap in milliseconds between accepted link taps, checked by both link spans.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private TextView selfMSG;
    private TextView selfTtile;
    private TextView no;
    private TextView yes;
    /**
     * Shared by both link spans. It starts at 0, so the first tap always passes.
     */
    private long lastClickTime = 0;
    private String noStr;
    private onNoOnclickListener noOnclickListener;
    private String titleMSG;
    private CharSequence versonMSG;
    private String yesStr;
    private onYesOnclickListener yesOnclickListener;


    /**
     * Only the three-argument constructor fills label, titleMSG and versonMSG. The other
     * constructors leave them null, so initView then sets null text.
     */
    CharSequence label;

    public AgreePrivacyDialog(Context mContext) {
        super(mContext);
    }

    public AgreePrivacyDialog(Context mContext, int themeResId) {
        super(mContext, themeResId);
    }

    public AgreePrivacyDialog(Activity context, int theme, String mesg) {
        super(context, theme);
        // The text is the fixed prompt plus the agreement label resource, then "及" and "《隐私政策》".
        // Each link segment gets the main text color, a white background and its own clickable
        // span.
        label = SpanBuilder.of("请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各项条款，您点击“同意”，即表示您已阅读并同意《用户协议》及《隐私政策》。\n" +
                "查看完整版")
                .append(StringUtils.getString(R.string.login_hint_user_agreement))
                .foregroundColor(getContext().getResources().getColor(R.color.main_text_color))
                .backgroundColor(Color.WHITE)
                .addSpan(new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // With taps at 0, 600 and 1200 ms after an accepted tap, 600 is not over
                        // 1000 and is ignored. 1200 passes and becomes the new reference. A gap of
                        // exactly 1000 ms is also ignored, because the comparison is strict.
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            Navigator.gotoPolicyPage();
                        }
                    }
                })
                .append("及")
                .append("《隐私政策》")
                .foregroundColor(getContext().getResources().getColor(R.color.main_text_color))
                .backgroundColor(Color.WHITE)
                .addSpan(new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Same check on the shared time, so a privacy tap within a second of an
                        // agreement tap is dropped.
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            Navigator.gotoPrivacyPage();
                        }
                    }
                }).build();
        // The mesg argument becomes the title. The body is always the built label.
        titleMSG = mesg;
        versonMSG = label;
    }

    private void initEvent() {
        // The listener fields are read at click time, so they can be set after onCreate. While a
        // field is null, its button does nothing.
        this.yes.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        this.no.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        this.selfMSG = findViewById(R.id.selfdg_mesg);
        this.selfTtile = findViewById(R.id.selfdg_title);
        this.yes = findViewById(R.id.selfdg_yes);
        this.no = findViewById(R.id.selfdg_no);
        // Without LinkMovementMethod the clickable spans in the message would not receive taps.
        selfMSG.setMovementMethod(LinkMovementMethod.getInstance());
        this.selfMSG.setText(this.versonMSG);
        this.selfTtile.setText(this.titleMSG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initView, because findViewById looks inside this
        // layout.
        setContentView(R.layout.dialog_privacy_agreement);
        initView();
        // Back press and outside taps no longer dismiss the dialog, so only the button handlers
        // can end it.
        setCancelable(false);
        initEvent();
    }

    /**
     * Call only after onCreate, because the views are null until initView binds them. A null text
     * still goes to setText but does not overwrite noStr.
     */
    public void setNoOnclickListener(String text, onNoOnclickListener onNoOnclickListener) {
        this.no.setText(text);
        if (text != null) {
            this.noStr = text;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * Same contract as setNoOnclickListener: call it after onCreate has bound the yes view.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener onYesOnclickListener) {
        this.yes.setText(text);
        if (text != null) {
            this.yesStr = text;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }


    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
