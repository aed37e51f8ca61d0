/*
 * Exposes app operations to a page loaded in AppH5WebView, which registers it under the name "zz".
 * Each method casts its argument to JSONObject and hands it to a user, route, game or UI helper;
 * those with a JsResultHandler pass it on so the helper can answer the page later. destroy frees
 * the user helper and drops every reference, so no bridge call may arrive after it.
 */
package org.cocos2dx.javascript.h5;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.dsbridge.JsResultHandler;
import com.lanrorex.baselib.app.Destroyable;

import org.cocos2dx.javascript.h5.helper.H5GameHelper;
import org.cocos2dx.javascript.h5.helper.H5RouteHelper;
import org.cocos2dx.javascript.h5.helper.H5UIHelper;
import org.cocos2dx.javascript.h5.helper.H5UserHelper;
import org.json.JSONObject;

public class AppH5JsApi implements Destroyable {

    private AppH5WebView appH5WebView;
    private H5UserHelper h5UserHelper;
    private H5RouteHelper h5RouteHelper = new H5RouteHelper();
    private H5GameHelper h5GameHelper = new H5GameHelper();
    private H5UIHelper h5UIHelper = new H5UIHelper();

    /**
     * The user helper gets the web view; the other helpers are built without it.
     */
    public AppH5JsApi(AppH5WebView appH5WebView) {
        this.appH5WebView = appH5WebView;
        h5UserHelper = new H5UserHelper(appH5WebView);
    }

    /**
     * 绑定微信
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    @Keep
    public void bindWechat(Object arg, JsResultHandler<ApiResponse> handler) {
        // arg must be a JSONObject; any other type throws ClassCastException here.
        h5UserHelper.bindWechat((JSONObject) arg, handler);
    }

    @JavascriptInterface
    @Keep
    public void bindPhone(Object arg, JsResultHandler<ApiResponse> handler) {

    }

    /**
     * 打开页面
     *
     * @param arg
     */
    @JavascriptInterface
    @Keep
    public void redirectTo(Object arg) {
        h5RouteHelper.redirectTo((JSONObject) arg);
    }

    @JavascriptInterface
    @Keep
    public void sendGameEvent(Object arg) {
        h5GameHelper.sendGameEvent((JSONObject) arg);
    }

    @JavascriptInterface
    @Keep
    public void shareActivity(Object arg) {

    }

    /**
     * 显示广告
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    @Keep
    public void showAd(Object arg, JsResultHandler<ApiResponse> handler) {
        h5UIHelper.showAd((JSONObject) arg, handler);
    }

    @JavascriptInterface
    @Keep
    public void log(Object arg) {
        h5UserHelper.log((JSONObject) arg);
    }

    @JavascriptInterface
    @Keep
    public void showLoading(Object arg) {
        // arg is not read; showing and hiding the loading indicator take no options.
        h5UIHelper.showLoading();
    }

    @JavascriptInterface
    @Keep
    public void hideLoading(Object arg) {
        h5UIHelper.hideLoading();
    }

    @Override
    public void destroy() {
        // Only the user helper, the one holding the web view, gets destroy before all fields are
        // nulled.
        h5UserHelper.destroy();
        appH5WebView = null;
        h5UserHelper = null;
        h5GameHelper = null;
        h5UIHelper = null;
        h5RouteHelper = null;
    }
}
