/*
 * Game activity that joins the engine to the native UI. It mirrors its own callbacks into a
 * LifecycleRegistry that is passed to CocosBridge, and it offers methods for the game-load cover,
 * the banner, small-banner and float-icon ad containers, the status-bar backdrop and the dialogs.
 * sInstance points at the live instance for static callers. The loading dialog is shown at once or
 * after a delay and can time out, both driven by one main-thread Handler whose callbacks
 * dismissLoadingDialog removes.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.shadow.interfaces.AdShowListener;
import androidx.appcompat.widget.shadow.view.AdContainer;
import androidx.appcompat.widget.shadow.xmanager.AdControlParams;
import androidx.appcompat.widget.shadow.xmanager.AdvManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.blankj.utilcode.util.BarUtils;
import com.lanrorex.basebiz.view.LoadingDialogHost;
import com.lanrorex.popstar.R;

import org.cocos2dx.javascript.bridge.CocosBridge;
import org.cocos2dx.javascript.bridge.bean.AdAttributeBean;
import org.cocos2dx.javascript.update.UpdateModel;
import org.cocos2dx.javascript.utils.ScreenUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. The engine draws the game; this activity holds the native views around it:
 * the game-load cover, the ad containers, the ad backdrop, the loading and network dialogs.
 * It is its own LifecycleOwner (the engine's activity is a plain Activity).
 */
public class AppActivity extends Cocos2dxActivity implements LifecycleOwner, LoadingDialogHost {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so an older
     * instance's destroy cannot clear a newer one.
     */
    public static AppActivity sInstance;

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /**
     * Main-thread handler that runs the delayed show and the timeout below.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdContainer bannerContainer, minBannerContainer, floatIconContainer;
    private View viewBg, gameLoading;
    private ProgressBar gameLoadProgress;
    private TextView gameLoadText;
    private Dialog loadingDialog;
    private AlertDialog networkDialog;
    /**
     * May run after a delay, when the dialog has already been dismissed (field null) or the
     * activity is finishing; in both cases it does nothing.
     */
    private final Runnable showLoading = () -> {
        if (loadingDialog != null && !isFinishing()) loadingDialog.show();
    };
    /**
     * Posted when an expected duration is given, so a dialog that nobody dismisses still goes.
     */
    private final Runnable loadingTimeout = this::dismissLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        setContentView(R.layout.activity_game);
        bannerContainer = findViewById(R.id.banner_container);
        minBannerContainer = findViewById(R.id.min_banner_container);
        floatIconContainer = findViewById(R.id.float_icon_container);
        viewBg = findViewById(R.id.view_bg);
        gameLoading = findViewById(R.id.ll_game_loading);
        gameLoadProgress = findViewById(R.id.pb_game_load);
        gameLoadText = findViewById(R.id.tv_game_load);
        // The bridge gets this activity's own registry, which the callbacks below feed.
        CocosBridge.start(getLifecycle());
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // Silent version check at launch: no progress is shown and no "latest" notice is given.
        update(false);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and resume are sent after super, while pause, stop and destroy are sent before it,
        // so observers only see the activity as active while it really is.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad backdrop goes whenever the game comes back to the front.
        hideViewBg();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Dialogs are closed while the window still exists, before super.onDestroy.
        dismissLoadingDialog();
        hideNetworkDialog();
        super.onDestroy();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /** Checks for a new version; with showProgress the user asked, and hears "latest" too. */
    public static void update(boolean showProgress) {
        new UpdateModel().checkUpdateAuto(showProgress);
    }

    /** The game's own load progress (0-100); the cover goes at 100. */
    public void setGameLoadProgress(int progress) {
        gameLoadProgress.setProgress(progress);
        gameLoadText.setText(progress + "%");
        // For example, 42 shows "42%" and keeps the cover; 100 or more hides it.
        gameLoading.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    //================================================================================
    // ads
    //================================================================================

    public void showBanner(String posId, AdShowListener listener) {
        bannerContainer.setVisibility(View.VISIBLE);
        // The container is made visible before the ad is requested.
        AdvManager.showBanner(posId, bannerContainer, null, listener, 0);
    }

    public void hideBanner() {
        hide(bannerContainer);
    }

    public void showMinBanner(AdAttributeBean bean, AdShowListener listener) {
        minBannerContainer.setVisibility(View.VISIBLE);
        // bean must be non-null; its posId picks the ad position.
        AdvManager.showMinBanner(bean.posId, minBannerContainer, null, AdControlParams.createByScale(64, 10, 0), listener);
    }

    public void hideMinBanner() {
        hide(minBannerContainer);
    }

    public void showFloatIconAd(AdAttributeBean bean, AdShowListener listener) {
        floatIconContainer.setVisibility(View.VISIBLE);
        AdvManager.showFloatIcon(bean.posId, this, floatIconContainer, listener);
    }

    public void hideFloatIconAd() {
        hide(floatIconContainer);
    }

    private static void hide(AdContainer container) {
        // Removing the ad views leaves the container empty for the next show, and GONE frees its
        // space.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /** The backdrop over the status bar while a full-screen ad shows; gone when the game resumes. */
    public void showViewBg(int color) {
        showViewBg(color, 0);
    }

    public void showViewBg(int color, int marginTop) {
        // Only screens with a notch get the backdrop; on others the call does nothing. The height
        // is the status bar height plus marginTop, so 80 px and 20 give 100 px.
        if (ScreenUtils.hasNotchInScreen(this)) {
            ViewGroup.LayoutParams layoutParams = viewBg.getLayoutParams();
            layoutParams.height = BarUtils.getStatusBarHeight() + marginTop;
            viewBg.setLayoutParams(layoutParams);
            viewBg.setBackgroundColor(color);
            viewBg.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewBg() {
        viewBg.setVisibility(View.GONE);
    }

    //================================================================================
    // dialogs
    //================================================================================

    @Override
    public void showLoadingDialog(String msg, boolean cancelable, long delayMilliSeconds, long expectedMilliSeconds,
                                  DialogInterface.OnDismissListener dismissListener) {
        // Only one loading dialog exists at a time: the previous one, with its pending show and
        // timeout, is cleared first.
        dismissLoadingDialog();
        ProgressDialog dialog = new ProgressDialog(this);
        // A null or empty message falls back to the default loading text.
        dialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.loading) : msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dismissListener);
        loadingDialog = dialog;
        // A positive delay defers the show, so a task that dismisses in time never flashes the
        // dialog.
        if (delayMilliSeconds > 0) handler.postDelayed(showLoading, delayMilliSeconds);
        else showLoading.run();
        // The timeout counts from this call: a delay of 500 and an expected time of 3000 dismiss
        // at 3500 ms. A negative delay counts as 0, and an expected time of zero or less posts no
        // timeout.
        if (expectedMilliSeconds > 0) handler.postDelayed(loadingTimeout, Math.max(0, delayMilliSeconds) + expectedMilliSeconds);
    }

    @Override
    public void dismissLoadingDialog() {
        // The pending show and timeout are dropped, so neither fires for a dialog that is already
        // gone.
        handler.removeCallbacks(showLoading);
        handler.removeCallbacks(loadingTimeout);
        if (loadingDialog != null) {
            Dialog dialog = loadingDialog;
            // The field is cleared before dismiss, so a dismiss listener that calls back into this
            // method finds nothing to dismiss.
            loadingDialog = null;
            dialog.dismiss();
        }
    }

    /** Shown while the network is lost; it goes when the network is back. */
    public void showNetWorkDialog() {
        // Built once and reused. The user cannot cancel it, so only hideNetworkDialog closes it.
        if (networkDialog == null) {
            networkDialog = new AlertDialog.Builder(this).setTitle(R.string.network_lost_title)
                    .setMessage(R.string.network_lost_message).setCancelable(false).create();
        }
        // Repeated calls while it is up do not show it twice.
        if (!networkDialog.isShowing()) {
            networkDialog.show();
        }
    }

    public void hideNetworkDialog() {
        if (networkDialog != null) {
            // The instance is kept for the next showNetWorkDialog.
            networkDialog.dismiss();
        }
    }
}
