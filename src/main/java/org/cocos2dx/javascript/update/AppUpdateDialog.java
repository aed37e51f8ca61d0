/*
 * Shows an update prompt with the app name plus version title, a scrollable description, a confirm
 * image button and a close button that is hidden when the update cannot be cancelled. The
 * canCancel flag from the full constructor decides both the close button's visibility and which
 * action id is logged on show, on confirm click and on dismiss. Views are looked up only in
 * onCreate, so listeners registered before that are kept in fields and read when a button is
 * clicked. setNoOnclickListener also stores its text so that initView can apply it once the button
 * exists.
 */
package org.cocos2dx.javascript.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrorex.popstar.R;

import org.cocos2dx.javascript.BaseDialog;
import org.cocos2dx.javascript.stats.applog.logger.AppActLogger;

public class AppUpdateDialog extends BaseDialog {

    /**
     * 更新描述信息
     */
    private TextView selfMSG;

    private TextView newVersionName;

    /**
     * 确定按钮
     */
    private ImageView yes;

    /**
     * 浮动按钮 x
     */
    private Button no;

    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器

    private String yesStr = "";
    /**
     * Holds close-button text set before onCreate so initView can copy it onto the button; it
     * stays empty unless setNoOnclickListener receives non-null text.
     */
    private String noStr = "";

    /**
     * Defaults to false, so dialogs built with the two shorter constructors hide the close button
     * but keep the first action id, because only the full constructor switches it.
     */
    private boolean canCancel;
    /**
     * Action id passed with every log call from this dialog; the full constructor replaces it with
     * a second id when the dialog cannot be cancelled.
     */
    private String ACTENTRY_ID = "30000016";
    private String versonMSG;
    private String versionTitle;

    public AppUpdateDialog(Context context) {
        super(context);
    }

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Stores the texts that initView shows later, and for a non-cancellable dialog switches the
     * logged action id so forced and optional prompts are logged under different ids.
     */
    public AppUpdateDialog(Context context, int themeResId, String versonMSG, String versionTitle, boolean canCancel) {
        super(context, themeResId);
        this.versonMSG = versonMSG;
        this.versionTitle = versionTitle;
        this.canCancel = canCancel;
        if (!canCancel) {
            ACTENTRY_ID = "30000017";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // content that has been set.
        setContentView(R.layout.dialog_update);
        initView();
        //设置不能点击四周使其消失
        setCancelable(false);
        // The dialog was just made non-cancellable whatever canCancel is, so back presses and
        // outside touches never close it; only dismiss() calls from the listeners do.
        changeDialogStyle();
        initEvent();
    }

    /**
     * changeDialogStyle:<设置dialog大小>.<br/>
     */
    private void changeDialogStyle() {
        Window window = this.getWindow(); //得到对话框
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            if (wl != null) {
                // The changed attributes take effect only when written back through setAttributes
                // below.
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;// 使对话框水平铺满整个屏幕
                wl.gravity = Gravity.CENTER;// 使对话框相对于父窗体居中
                window.setAttributes(wl);
            }
        }
    }

    /**
     * initView:<初始化View视图>.<br/>
     */
    private void initView() {

        //初始化标题
        this.newVersionName = findViewById(R.id.new_version_name_tv);
        //初始化描述
        this.selfMSG = findViewById(R.id.update_des_tv);
        //确定按钮
        this.yes = findViewById(R.id.update_bt);
        //取消按钮
        this.no = findViewById(R.id.iv_close);

        // Applies text stored by an earlier setNoOnclickListener call; if that call came before
        // onCreate, the button was still null and only noStr kept the text.
        no.setText(noStr);

        // Joins the app name string and the version title with a space, for example the app name
        // followed by " 2.1".
        newVersionName.setText(getContext().getString(com.qq.e.R.string.app_name) + " " + versionTitle);
        // Lets a description taller than the view be scrolled inside the TextView.
        selfMSG.setMovementMethod(ScrollingMovementMethod.getInstance());//让滑动条动起来
        selfMSG.setText(versonMSG);

        // GONE removes the close button from the layout, so for a forced update the confirm button
        // is the only way out.
        if (!canCancel) {
            no.setVisibility(View.GONE);
        }
    }

    /**
     * initEvent:<初始化事件>.<br/>
     */
    private void initEvent() {
        //确定按钮被点击了的时候
        this.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged only when a listener is set, and only after the listener has
                // returned.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                    AppActLogger.portActionLog(ACTENTRY_ID, "点击", "click", false);
                }
            }
        });
        //取消按钮被点击了的时候
        this.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the close button does nothing, because the dialog cannot be
                // cancelled.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });

        // Fires on every dismissal, including those triggered from the confirm and close
        // listeners, so each one is logged as a close.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppActLogger.portActionLog(ACTENTRY_ID, "关闭弹窗", "close", false);
            }
        });
    }


    /**
     * 设置确定按钮的监听
     */
    public void setYesOnclickListener(String text, onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * 设置取消按钮的显示内容和监听
     */
    public void setNoOnclickListener(String text, onNoOnclickListener onNoOnclickListener) {
        // The button is null until onCreate runs initView, so text given earlier reaches only
        // noStr and is applied later.
        if (no != null) {
            no.setText(text);
        }
        // Null text is not stored, so noStr keeps its earlier value for a later initView.
        if (text != null) {
            noStr = text;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    @Override
    public void show() {
        super.show();
        // Logs after super.show(), which creates the dialog through onCreate the first time it is
        // shown.
        AppActLogger.portActionLog(ACTENTRY_ID, "页面弹窗", "show", false);
    }
}
