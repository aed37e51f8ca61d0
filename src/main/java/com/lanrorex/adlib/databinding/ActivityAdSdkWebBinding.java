/*
 * Looks up the title bar, the AdWebView and the PageErrorView by id once, in the constructor, and
 * keeps them as final fields, so callers never repeat findViewById. The root passed in must be the
 * inflated web activity layout, since every lookup searches only that view.
 */
package com.lanrorex.adlib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.shadow.web.AdWebView;
import androidx.databinding.DataBindingComponent;

import com.hjq.bar.TitleBar;
import com.lanrorex.adlib.R;
import com.lanrorex.popstar.databinding.LayoutBinding;

import org.cocos2dx.javascript.biz.PageErrorView;

/** Binding of layout/activity_ad_sdk_web (no variables). */
public class ActivityAdSdkWebBinding extends LayoutBinding {
    @NonNull public final TitleBar webTitleBar;
    @NonNull public final AdWebView h5Webview;
    @NonNull public final PageErrorView llEmpty;

    public ActivityAdSdkWebBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        webTitleBar = root.findViewById(R.id.web_title_bar);
        h5Webview = root.findViewById(R.id.h5_webview);
        llEmpty = root.findViewById(R.id.ll_empty);
    }
}
