/*
 * Holds the web screen's views, each found once by id under the given root when the binding is
 * built; the base class clears the root's layout tag and registers this binding on it.
 */
package com.lanrorex.popstar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.hjq.bar.TitleBar;
import com.lanrorex.popstar.R;

import org.cocos2dx.javascript.biz.PageErrorView;
import org.cocos2dx.javascript.h5.AppH5WebView;

/** Binding for layout/activity_web (no variables). */
public class ActivityWebBinding extends LayoutBinding {
    /**
     * The page's web view, only looked up here and not configured.
     */
    @NonNull public final AppH5WebView h5Webview;
    @NonNull public final TitleBar webTitleBar;
    @NonNull public final View viewBg;
    @NonNull public final PageErrorView llEmpty;

    public ActivityWebBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        h5Webview = root.findViewById(R.id.h5_webview);
        webTitleBar = root.findViewById(R.id.web_title_bar);
        viewBg = root.findViewById(R.id.view_bg);
        llEmpty = root.findViewById(R.id.ll_empty);
    }
}
