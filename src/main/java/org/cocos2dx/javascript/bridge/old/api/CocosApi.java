/*
 * Holds the operations CocosBridgeHelper finds by reflection from a method name. Methods with a
 * single JSONObject parameter are called synchronously and their return value becomes the reply
 * data, while methods that also take a CocosCompletionHandler are called on the UI thread and
 * answer through that handler. attachToLifeCycle ties the object to a Lifecycle through a
 * CocosLifeCycleHelper.
 */
package org.cocos2dx.javascript.bridge.old.api;

import android.webkit.JavascriptInterface;

import androidx.lifecycle.Lifecycle;

import org.cocos2dx.javascript.bridge.helper.CocosLifeCycleHelper;
import org.cocos2dx.javascript.bridge.old.CocosCompletionHandler;
import org.json.JSONObject;

/**
 * cocos调用语法
 */
public class CocosApi {
    public static final String LOG_TAG = "CocosApi";
    /**
     * Built from the Lifecycle given to attachToLifeCycle; only one is kept at a time.
     */
    private CocosLifeCycleHelper cocosLifeCycleHelper;

    /**
     * 绑定声明周期
     *
     * @param lifecycle
     */
    public void attachToLifeCycle(Lifecycle lifecycle) {
        if (cocosLifeCycleHelper != null) {
            //防止重复绑定
            cocosLifeCycleHelper.destroy();
        }
        cocosLifeCycleHelper = new CocosLifeCycleHelper(lifecycle);
    }


    public void destroy() {
    }


    /**
     * postMessage puts the String returned here into the reply's data field; each getter in this
     * class returns an empty string, so the reply carries data "".
     */
    @JavascriptInterface
    public String getNetwork(JSONObject arg) {

        return "";
    }

    @JavascriptInterface
    public String getLogParameter(JSONObject arg) {

        return "";
    }

    @JavascriptInterface
    public String getPollingData(JSONObject arg) {
        return "";
    }

    @JavascriptInterface
    public String getCache(JSONObject arg) {
        return "";
    }

    /**
     * void, so Method.invoke yields null and the reply from postMessage has no data key.
     */
    @JavascriptInterface
    public void setCache(JSONObject arg) {
    }

    @JavascriptInterface
    public void showToast(JSONObject arg) {

    }



    @JavascriptInterface
    public void hideLoading(JSONObject arg) {

    }



    @JavascriptInterface
    public void showBanner(JSONObject arg) {


    }

    @JavascriptInterface
    public void hideBanner(JSONObject arg) {


    }

    @JavascriptInterface
    public void showModal(JSONObject arg) {

    }

    @JavascriptInterface
    public void showLoading(JSONObject arg) {

    }

    @JavascriptInterface
    public void hideDialog(JSONObject args) {

    }

    @JavascriptInterface
    public void log(JSONObject arg) {
    }

    /**
     * The handler parameter makes postMessage take the asynchronous UI-thread path for request.
     */
    @JavascriptInterface
    public void request(JSONObject params, CocosCompletionHandler callback) {
    }

    @JavascriptInterface
    public void navigateBack(JSONObject arg) {

    }

    @JavascriptInterface
    public void navigateTo(JSONObject arg) {

    }

    @JavascriptInterface
    public void wxLogin(JSONObject args, final CocosCompletionHandler callback) {

    }

    @JavascriptInterface
    public void download(JSONObject args, final CocosCompletionHandler callback) {

    }

    @JavascriptInterface
    public void vibrator(JSONObject args, final CocosCompletionHandler callback) {

    }

    @JavascriptInterface
    public void showVideo(JSONObject args, final CocosCompletionHandler callback) {

    }

    @JavascriptInterface
    public void onShare(JSONObject args, CocosCompletionHandler handler) {

    }
}
