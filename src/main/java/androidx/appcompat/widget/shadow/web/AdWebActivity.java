/*
 * Activity that shows a web page in an H5WebView under a title bar. launch stores the caller's
 * listener in a static field and starts the activity with the url and title as extras. onCreate
 * prepares the per-process WebView directory, the layout, the immersive status bar and the title
 * bar, then passes the intent to handleIntent, which onNewIntent also calls for later intents.
 * Load failures come back through the WebViewListener callback, which shows an error view whose
 * reset button reloads the page.
 */
package androidx.appcompat.widget.shadow.web;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.interfaces.AdSDKListener;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.hjq.bar.OnTitleBarListener;
import com.lanrorex.adlib.R;
import com.lanrorex.adlib.databinding.ActivityAdSdkWebBinding;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;

import org.cocos2dx.javascript.biz.PageErrorView;

public class AdWebActivity extends FragmentActivity
        implements H5WebView.WebViewListener {

    public final static String PARAM_TITLE = "title";
    public final static String PARAM_URL = "url";
    public static final String PAGE_TYPE = "type";
    public static final String PAGE_NAME = "pageName";

    /**
     * This is static, so every instance shares one listener and each launch call replaces the last
     * one; it is not cleared when the activity ends.
     */
    private static AdSDKListener sAdSdkListener;

    private ActivityAdSdkWebBinding binding;
    /**
     * Replaced only when an intent carries a non-empty pageName extra.
     */
    private String pageName = "AdWebPageActivity";
    /**
     * Holds the url of the latest intent. It may be null when the extra is missing, and both
     * checks that read it accept null.
     */
    private String currentUrl = "";

    /**
     * Only the title and url go into the intent; pageName has no parameter here, so a page opened
     * this way keeps the default name.
     */
    public static void launch(String url, String title, AdSDKListener sdkListener) {
        Intent intent = new Intent(AppContextHolder.getContext(), AdWebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        AdWebActivity.sAdSdkListener = sdkListener;
        ActivityUtils.startActivity(intent);
    }

    private void enableImmersive() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content extend under the status
        // bar, and the insets do not shift when the bars show or hide.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0之后才允许
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android P a WebView data directory cannot be shared between processes. A non-main
        // process sets its own suffix before any WebView exists, which is why this runs before
        // setContentView inflates the page. Once a WebView exists in the process (a second
        // opening), its directory is chosen and the call throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = ProcessUtils.getCurrentProcessName();
            if (!ProcessUtils.isMainProcess()) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (IllegalStateException ignored) {
                    // Set by the first opening, or the process's first WebView, and kept.
                }
            }
        }
        // Every step after this reads views through binding, so the layout must be inflated before
        // them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ad_sdk_web);
        enableImmersive();
        // Light mode gives dark status bar icons over the transparent bar set in enableImmersive.
        BarUtils.setStatusBarLightMode(this, true);
        tintLeftIcon(ColorUtils.getColor(R.color.title_bar_back_dark));
        binding.webTitleBar.setLineVisible(false);
        binding.webTitleBar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        binding.webTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

        });
        // The listener is attached before handleIntent starts the first load, so a failure on the
        // first page still reaches onPageLoadError.
        binding.h5Webview.setWebViewListener(this);

        handleIntent(getIntent());
    }

    /**
     * A later intent delivered to this instance reloads the same WebView with the new url and
     * title.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A null intent changes nothing. The title is set even when its extra is missing.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String downloadUrl = intent.getStringExtra(PARAM_URL);
            String titleStr = intent.getStringExtra(PARAM_TITLE);
            String pageNameParam = intent.getStringExtra(PAGE_NAME);
            if (ObjectUtils.isNotEmpty(pageNameParam)) {
                pageName = pageNameParam;
            }
            binding.webTitleBar.setTitle(titleStr);
            currentUrl = downloadUrl;
            // This is a plain substring test, so it matches titlebar=false anywhere in the url.
            if (ObjectUtils.isNotEmpty(currentUrl) && currentUrl.contains("titlebar=false")) {
                binding.webTitleBar.setVisibility(View.GONE);
            }
            LogUtils.d("加载网页", downloadUrl);
            binding.h5Webview.loadUrl(downloadUrl);
        }
    }

    /**
     * Called once from onCreate with the dark back-icon color; setTint works on the drawable the
     * title bar already holds.
     */
    private void tintLeftIcon(@ColorInt int colorInt) {
        Drawable drawable = binding.webTitleBar.getLeftIcon();
        DrawableCompat.setTint(drawable, colorInt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinish(WebView view) {

    }

    /**
     * Each failure installs a new reset listener, which replaces the one before it.
     */
    @Override
    public void onPageLoadError(WebView view) {
        binding.llEmpty.setViewVisible();
        binding.llEmpty.setOnResetClickListener(new PageErrorView.OnResetClickListener() {
            @Override
            public void onReset() {
                // With no url recorded, the error view stays up and nothing reloads. Otherwise
                // reload() repeats the WebView's current page, and the error view is hidden at
                // once, before the reload finishes.
                if (!TextUtils.isEmpty(currentUrl)) {
                    binding.h5Webview.reload();
                    binding.llEmpty.setViewGone();
                }
            }
        });
    }
}
