/*
 * Subclasses set their bar preferences before calling super.onCreate. The loading dialog is driven
 * by a main-thread Handler whose pending tasks are cleared whenever a new show is requested or the
 * dialog is dismissed.
 */
package com.lanrorex.basebiz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.lanrorex.basebiz.view.LoadingDialogHost;
import com.lanrorex.bizlib.R;

/**
 * Base of the app's activities: status and navigation bar setup, and a loading dialog shown after
 * a delay and dismissed after the expected time.
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadingDialogHost {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean statusBarLightMode = true;
    private boolean hideNavigationBar;
    private Dialog loadingDialog;

    public abstract String getPageName();

    public void setStatusBarLightMode(boolean lightMode) {
        this.statusBarLightMode = lightMode;
    }

    public void setHideNavigationBar(boolean hide) {
        this.hideNavigationBar = hide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are read only here, so the two setters must be called before super.onCreate;
        // later calls have no effect on this instance.
        BarUtils.setStatusBarLightMode(this, statusBarLightMode);
        if (hideNavigationBar) {
            BarUtils.setNavBarVisibility(this, false);
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable, long delayMilliSeconds,
                                  long expectedMilliSeconds, DialogInterface.OnDismissListener dismissListener) {
        // Drops a show or timed dismiss left over from an earlier request, so only the latest
        // request's timers run.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (!isFinishing()) {
                doShowLoadingDialog(msg, cancelable, dismissListener);
            }
        }, delayMilliSeconds);
        if (expectedMilliSeconds > 0) {
            // The timed dismiss counts from the request, not from when the dialog appears: a delay
            // of 500 with an expected time of 3000 closes it at 3500 ms. A value of 0 or less
            // keeps it open until dismissed.
            handler.postDelayed(this::dismissLoadingDialog, delayMilliSeconds + expectedMilliSeconds);
        }
    }

    /**
     * Shows the dialog; subclasses may show their own.
     */
    protected void doShowLoadingDialog(String text, boolean cancelable, DialogInterface.OnDismissListener listener) {
        // The message is fixed when the dialog is first built; later calls reuse that dialog and
        // only update whether it can be cancelled and its listener.
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(text == null || text.isEmpty() ? getString(R.string.loading) : text);
            loadingDialog = dialog;
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnDismissListener(listener);
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Also cancels a show that is still waiting, so dismissing during the delay keeps the
        // dialog from appearing at all.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
