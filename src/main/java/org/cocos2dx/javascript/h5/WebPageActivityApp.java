/*
 * Full-screen activity that loads a URL from its intent in an H5WebView and lets the page control
 * its title bar. handleIntent, run from onCreate and onNewIntent, reads the title, subtitle,
 * sub-url and page name, hides the bar or marks an ad page from markers in the URL, and starts the
 * load. An AppWebApi registered as "webpage" lets the page close the activity or restyle the title
 * and subtitle, and its subUrl, shared with the right-button click, decides what that button
 * loads. Back press walks web history only while the bar is shown and the page is not an ad.
 */
package org.cocos2dx.javascript.h5;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.hjq.bar.OnTitleBarListener;
import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;
import com.lanrorex.popstar.R;
import com.lanrorex.popstar.databinding.ActivityWebBinding;

import org.cocos2dx.javascript.AppBaseActivity;
import org.cocos2dx.javascript.biz.PageErrorView;
import org.cocos2dx.javascript.utils.ScreenUtils;
import org.json.JSONObject;

public class WebPageActivityApp extends AppBaseActivity implements H5WebView.WebViewListener {
    private ActivityWebBinding binding;
    /**
     * Default name returned by getPageName; a non-empty PAGE_NAME extra in the intent replaces it.
     */
    private String pageName = "WebPageActivity";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_URL = "url";
    public static final String PARAM_SUBTITLE = "subtitle";
    public static final String PARAM_SUBURL = "suburl";
    public static final String PAGE_TYPE = "type";
    public static final String PAGE_NAME = "pageName";
    /**
     * URL from the last intent; the error view's reset reloads only when it is non-empty.
     */
    private String currentUrl = "";
    //是否整个页面都是广告，需要替换icon
    private boolean isAdPage = false;
    private AppWebApi appWebApi;
    /**
     * Points at the latest created instance and is cleared in onDestroy.
     */
    public static WebPageActivityApp sInstance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        sInstance = this;
        super.onCreate(savedInstanceState);
        // From Android P each process using WebView needs its own data directory, and the suffix
        // must be set before that process creates any WebView, so this runs before the layout
        // below inflates h5Webview.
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        appWebApi = new AppWebApi();
        // The back arrow starts tinted with the dark back color; a subTitle.arrowColor sent by the
        // page retints it.
        tintLeftIcon(ColorUtils.getColor(com.lanrorex.bizlib.R.color.title_bar_back_dark));
        binding.h5Webview.addJavascriptObject(appWebApi, "webpage");
        binding.webTitleBar.setLineVisible(false);
        binding.webTitleBar.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.webTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                // On an ad page the right button closes the activity; otherwise it loads subUrl,
                // and does nothing when subUrl is null or empty.
                if (isAdPage) {
                    finish();
                } else {
                    if (ObjectUtils.isNotEmpty(appWebApi.subUrl)) {
                        binding.h5Webview.loadUrl(appWebApi.subUrl);
                    }
                }
            }
        });
        binding.h5Webview.setWebViewListener(this);
        handleIntent(getIntent());
    }

    public class AppWebApi {
        /**
         * Set by handleIntent from the PARAM_SUBURL extra and by setTitleBar from subTitle.url;
         * the last writer wins.
         */
        private String subUrl;

        /**
         * Returns null when key is absent or not an object; missing fields read as "", so theme
         * ends up "" rather than the class default when the page omits it.
         */
        private TitleBarBean getTitleBarBean(JSONObject params, String key) {
            JSONObject title = params.optJSONObject(key);
            if (title == null) {
                return null;
            }
            TitleBarBean titleBarBean = new TitleBarBean(title.optString("text"), title.optString("url"), title.optString("color"), title.optString("backgroundColor"));
            titleBarBean.arrowColor = title.optString("arrowColor");
            titleBarBean.theme = title.optString("theme");
            return titleBarBean;
        }

        /**
         * 关闭页面
         *
         * @param params
         */
        @JavascriptInterface
        @Keep
        public void closePage(Object params) {
            finish();
        }

        /**
         * 设置标题
         * "display": true,
         * "title": {
         * "text": 标题
         * "color": "#999999",
         * "backgroundColor": "#999999"
         * },
         * "subTitle": {
         * "text": 副标题
         * "color": "#999999"
         * "url": 副标题链接,
         * "arrowColor": "#999999"
         * "theme": "dark | light"
         * }
         *
         * @param params
         */
        @JavascriptInterface
        @Keep
        public void setTitleBar(Object params) {
            LogUtils.e("--AppWebApi---" + GsonUtils.toJson(params));
            // The page's JSON is applied on the UI thread, where the title bar views must be
            // changed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = (JSONObject) params;
                    // display defaults to true; false hides the bar and leaves title, subtitle and
                    // subUrl as they were.
                    boolean display = json.optBoolean("display", true);
                    binding.webTitleBar.setVisibility(display ? View.VISIBLE : View.GONE);
                    if (display) {
                        TitleBarBean title = getTitleBarBean(json, "title");
                        if (title != null) {
                            binding.webTitleBar.setTitle(title.text);
                            if (isColor(title.color)) {
                                binding.webTitleBar.setTitleColor(Color.parseColor(title.color));
                            }
                            if (isColor(title.backgroundColor)) {
                                binding.webTitleBar.setBackgroundColor(Color.parseColor(title.backgroundColor));
                            }
                        }

                        TitleBarBean subTitle = getTitleBarBean(json, "subTitle");
                        if (subTitle != null) {
                            binding.webTitleBar.setRightTitle(subTitle.text);
                            if (isColor(subTitle.color)) {
                                binding.webTitleBar.setRightTitleColor(Color.parseColor(subTitle.color));
                            }
                            if (isColor(subTitle.arrowColor)) {
                                tintLeftIcon(Color.parseColor(subTitle.arrowColor));
                            }
                            if (ObjectUtils.isNotEmpty(subTitle.theme)) {
                                // "dark" requests light status bar mode, meaning dark icons, from
                                // BarUtils; "light" or any other non-empty value turns it off.
                                boolean isDarkMode = "dark".equals(subTitle.theme);
                                BarUtils.setStatusBarLightMode(WebPageActivityApp.this, isDarkMode);
                            }
                            subUrl = subTitle.url;
                        } else {
                            // Without a subTitle the right title is cleared and subUrl dropped, so
                            // the right button loads nothing.
                            binding.webTitleBar.setRightTitle("");
                            subUrl = null;
                        }
                    }
                }
            });
        }

        class TitleBarBean {
            public String text;
            public String url;
            public String color;
            public String backgroundColor;
            public String arrowColor;
            public String theme = "dark";

            public TitleBarBean(String text, String url, String color, String backgroundColor) {
                this.text = text;
                this.url = url;
                this.color = color;
                this.backgroundColor = backgroundColor;
            }
        }
    }

    /**
     * Whether the page's color string is one Color.parseColor reads; any other value leaves that
     * color of the bar as it is.
     */
    private static boolean isColor(String color) {
        // null or "" is not a color. For example "#999999" and "red" parse, while "999999" without
        // the hash throws and returns false.
        if (ObjectUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void tintLeftIcon(@ColorInt int color) {
        DrawableCompat.setTint(binding.webTitleBar.getLeftIcon(), color);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance loads the new intent's URL in the same web view.
        handleIntent(intent);
    }

    private void handleIntent(Intent it) {
        // A null intent leaves the page unchanged.
        if (it != null) {
            String url = it.getStringExtra(PARAM_URL);
            String subTitle = it.getStringExtra(PARAM_SUBTITLE);
            String subUrl = it.getStringExtra(PARAM_SUBURL);
            String title = it.getStringExtra(PARAM_TITLE);
            String pageName = it.getStringExtra(PAGE_NAME);
            if (ObjectUtils.isNotEmpty(pageName)) {
                this.pageName = pageName;
            }
            binding.webTitleBar.setTitle(title);
            binding.webTitleBar.setRightTitle(subTitle);
            currentUrl = url;
            if (ObjectUtils.isNotEmpty(currentUrl)) {
                // Plain substring checks on the URL: one containing "titlebar=false" hides the
                // bar, and one containing "isAd=true" marks an ad page and puts a close icon on
                // the right.
                if (currentUrl.contains("titlebar=false")) {
                    binding.webTitleBar.setVisibility(View.GONE);
                }
                isAdPage = (url.contains("isAd=true"));
                if (isAdPage) {
                    binding.webTitleBar.setRightIcon(ResourceUtils.getDrawable(R.drawable.btn_close));
                }
            }
            LogUtils.d("加载网页", url);
            // The loading dialog shown here is dismissed in onLoadFinish.
            showDefaultLoading();
            binding.h5Webview.loadUrl(url);
            // The intent's sub-url replaces any subUrl the previous page set through setTitleBar.
            this.appWebApi.subUrl = subUrl;
        }
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onBackPressed() {
        // When the page is an ad or the bar is hidden, back leaves the activity at once instead of
        // going back in web history.
        if (isAdPage || binding.webTitleBar.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            return;
        }
        if (binding.h5Webview.canGoBack()) {
            binding.h5Webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void hideViewBg() {
        binding.viewBg.setVisibility(View.GONE);
    }

    public void showViewBg(int color, int marginTop) {
        // Only screens with a notch get the strip; its height is the status bar plus marginTop, so
        // a 72 px status bar and marginTop 20 give 92 px.
        if (ScreenUtils.hasNotchInScreen(this)) {
            ViewGroup.LayoutParams layoutParams = binding.viewBg.getLayoutParams();
            int statusBarH = BarUtils.getStatusBarHeight();
            layoutParams.height = statusBarH + marginTop;
            binding.viewBg.setLayoutParams(layoutParams);
            binding.viewBg.setBackgroundColor(color);
            binding.viewBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any strip shown by showViewBg is hidden again each time the activity resumes.
        hideViewBg();
    }

    @Override
    public void onPageLoadError(WebView view) {
        binding.llEmpty.setViewVisible();
        binding.llEmpty.setOnResetClickListener(new PageErrorView.OnResetClickListener() {
            @Override
            public void onReset() {
                // Reset reloads and hides the error view only when a URL was loaded; otherwise the
                // error view stays.
                if (!TextUtils.isEmpty(currentUrl)) {
                    binding.h5Webview.reload();
                    binding.llEmpty.setViewGone();
                }
            }
        });
    }

    @Override
    public void onLoadFinish(WebView view) {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class finishes teardown, and the static
        // reference is cleared last.
        binding.h5Webview.destroy();
        super.onDestroy();
        sInstance = null;
    }
}
