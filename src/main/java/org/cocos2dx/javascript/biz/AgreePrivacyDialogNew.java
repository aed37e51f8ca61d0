/*
 * Shows a full-screen, non-cancelable consent dialog whose check line is built from spans. An icon
 * toggles the checked state, and two links open the agreement and privacy pages. onCreate inflates
 * the layout through data binding, makes the dialog full screen, builds the check line and wires
 * the confirm image. Confirm proceeds only while checked is true, which is the default. It then
 * calls the yes listener and dismisses.
 */
package org.cocos2dx.javascript.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.basebiz.utils.ToastUtils;
import com.lanrorex.basebiz.view.span.NoUnderlineClickableSpan;
import com.lanrorex.popstar.R;
import com.lanrorex.popstar.databinding.DialogPrivacyAgreementNewBinding;

import org.cocos2dx.javascript.BaseDialog;
import org.cocos2dx.javascript.route.Navigator;

public class AgreePrivacyDialogNew extends BaseDialog {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    CharSequence label;
    private int cancelBgRes;
    /**
     * Starts true, so consent begins pre-checked. Tapping the icon flips it.
     */
    private boolean checked = true;
    private int confirmBgRes;
    private DialogPrivacyAgreementNewBinding binding;
    private long lastClickTime = 0;
    private View.OnClickListener noOnclickListener;
    private String titleMSG;
    private View.OnClickListener yesOnclickListener;


    public AgreePrivacyDialogNew(Activity context, int theme) {
        super(context, theme);
    }

    public AgreePrivacyDialogNew(Context mContext) {
        super(mContext);
    }

    public AgreePrivacyDialogNew(Context mContext, int themeResId) {
        super(mContext, themeResId);
    }


    private void initEvent() {
        binding.confirmIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While unchecked, a toast asks the user to accept first, and nothing else
                // happens.
                if (!checked) {
                    ToastUtils.showShort("请先同意《用户协议》和《隐私政策》");
                } else {
                    // Dismissal happens only after a non-null yes listener has run. With no
                    // listener the dialog stays open, and since it is not cancelable the back key
                    // cannot close it.
                    if (yesOnclickListener != null) {
                        yesOnclickListener.onClick(binding.confirmIv);
                        dismiss();
                    }
                }
            }
        });
    }

    private void initView() {
        // Each icon tap flips checked and calls initView again, which rewrites the whole text of
        // checkTv. For example, true shows icon_selected, and a tap makes it false and rebuilds
        // the line with icon_unselected.
        SpanUtils.with(binding.checkTv)
                .appendImage(checked?R.drawable.icon_selected:R.drawable.icon_unselected)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        checked = !checked;
                        initView();
                    }
                })
                .append(" 我已阅读并同意")
                .append(StringUtils.getString(R.string.login_hint_user_agreement))
                .setForegroundColor(ColorUtils.getColor(R.color.info_text_highlight))
                .setClickSpan(new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Navigator.gotoPolicyPage();
                    }
                })
                .append(StringUtils.getString(R.string.splash_warn_3))
                .append(StringUtils.getString(R.string.login_hint_privacy_policy))
                .setForegroundColor(ColorUtils.getColor(R.color.info_text_highlight))
                .setClickSpan(new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Navigator.gotoPrivacyPage();
                    }
                })
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be assigned here before initView and initEvent read it. The root is
        // inflated without a parent and attached by setContentView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_privacy_agreement_new, null, false);
        setContentView(binding.getRoot());
        setDialogFullScreen();
        initView();
        setCancelable(false);
        initEvent();
    }

    /**
     * Writes the drawable into confirmBgRes, the same field the confirm setters write, and keeps
     * the listener as noOnclickListener.
     */
    public void setCancelOnclickListener(@DrawableRes int confirmRes, View.OnClickListener noOnclickListener) {
        this.confirmBgRes = confirmRes;
        this.noOnclickListener = noOnclickListener;
    }

    public void setCancelOnclickListener(View.OnClickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    /**
     * yesOnclickListener is read on each confirm tap, so it can be set before or after the dialog
     * is shown.
     */
    public void setConfirmOnclickListener(@DrawableRes int confirmRes, View.OnClickListener yesOnclickListener) {
        this.confirmBgRes = confirmRes;
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setConfirmOnclickListener(View.OnClickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

}
