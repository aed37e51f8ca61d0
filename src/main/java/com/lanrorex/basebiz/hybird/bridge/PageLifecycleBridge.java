/*
 * Tells the page inside an H5WebView when the native page is shown or hidden. It does this by
 * calling the JavaScript handlers "onShow" and "onHide" with an empty map argument and logging
 * what they return. After detachWebView clears the view reference, both notifications only log and
 * call nothing.
 */
package com.lanrorex.basebiz.hybird.bridge;

import com.blankj.utilcode.util.LogUtils;
import com.lanrorex.basebiz.hybird.dsbridge.H5WebView;
import com.lanrorex.basebiz.hybird.dsbridge.JsCallback;

import java.util.HashMap;

/**
 * 页面生命周期发送至JS
 */
public class PageLifecycleBridge {

    private H5WebView webView;

    public PageLifecycleBridge(H5WebView webView) {
        this.webView = webView;
    }

    public void notifyPageShow() {
        LogUtils.d("h5js_api", "callOnPageShow");
        if (webView != null) {
            HashMap param = new HashMap();
            webView.callHandler("onShow", new Object[]{param}, new JsCallback<Object>() {
                @Override
                public void onValue(Object returnValue) {
                    LogUtils.d("h5js_api", "onShow返回", returnValue);
                }
            });
        }
    }

    public void notifyPageHide() {
        LogUtils.d("h5js_api", "callOnPageHide");
        if (webView != null) {
            HashMap param = new HashMap();
            webView.callHandler("onHide", new Object[]{param}, new JsCallback<Object>() {
                @Override
                public void onValue(Object returnValue) {
                    LogUtils.d("h5js_api", "onHide返回", returnValue);
                }
            });
        }
    }

    /**
     * Drops the view reference so the bridge no longer calls into it.
     */
    public void detachWebView() {
        this.webView = null;
    }

}
