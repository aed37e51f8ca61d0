package org.cocos2dx.javascript.bridge;

import android.webkit.JavascriptInterface;

import androidx.appcompat.widget.shadow.core.AdLimitManager;
import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.r;
import com.blankj.utilcode.util.w;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.account.bean.AccountInfo;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.hybird.api.H5SystemInfo;
import com.lanrorex.basebiz.hybird.api.H5UserInfo;
import com.lanrorex.basebiz.utils.CommonParams;
import com.lanrorex.basebiz.utils.TimeFormatter;

import org.cocos2dx.javascript.biz.CloudControl;
import org.cocos2dx.javascript.bridge.helper.CocosConfigHelper;
import org.cocos2dx.javascript.bridge.helper.CocosLifeCycleHelper;
import org.cocos2dx.javascript.bridge.helper.CocosRequestHelper;
import org.cocos2dx.javascript.bridge.helper.CocosShareHelper;
import org.cocos2dx.javascript.bridge.helper.CocosUIHelper;
import org.cocos2dx.javascript.market.MarketHolder;
import org.cocos2dx.javascript.utils.SysUtils;
import org.json.JSONObject;

/**
 * @Description Bridge 的作用是为 js 封装方法，进行远程调 native 方法
 */
public class CocosBridge {

    /**
     * The helpers are static and shared by every bridge call; cocosShareHelper is taken from
     * MarketHolder once, when this class is first initialised.
     */
    private static CocosRequestHelper cocosRequestHelper = new CocosRequestHelper();
    private static CocosShareHelper cocosShareHelper = MarketHolder.get().getShareHelper();
    private static CocosUIHelper cocosUIHelper = new CocosUIHelper();
    private static CocosConfigHelper cocosConfigHelper = new CocosConfigHelper();
    /**
     * Only this helper is replaced later, by start.
     */
    private static CocosLifeCycleHelper cocosLifeCycleHelper;

    public static void start(Lifecycle lifecycle) {

        // Detach the previous observer first; otherwise calling start twice on the same Lifecycle
        // would send every onAppShow and onAppHide to JS twice.
        if (cocosLifeCycleHelper != null) {
            cocosLifeCycleHelper.destroy();
        }
        // A null lifecycle is accepted; the helper then observes nothing.
        cocosLifeCycleHelper = new CocosLifeCycleHelper(lifecycle);
    }

    @JavascriptInterface
    public static void hideDialog(JSONObject data) {
    }

    @JavascriptInterface
    public static void showDialog(JSONObject data) {
    }


    @JavascriptInterface
    public static void navigateTo(String data) {
        cocosUIHelper.navigateTo(data);
    }

    @JavascriptInterface
    public static void navigateBack(String data) {

    }


    @JavascriptInterface
    public static void showModal(JSONObject data) {
    }


    @JavascriptInterface
    public static void showLoading(String value, String callback) {
        cocosUIHelper.showLoading(value, callback);
    }

    @JavascriptInterface
    public static void hideLoading() {
        cocosUIHelper.hideLoading();
    }

    @JavascriptInterface
    public static void request(String json, String callback) {
        cocosRequestHelper.request(json, callback);
    }


    @JavascriptInterface
    public static void wxLogin(String callback) {
        cocosShareHelper.wxLogin(callback);
    }

    @JavascriptInterface
    public static void bindWechat(String callback) {
        cocosShareHelper.bindWechat(callback);
    }


    @JavascriptInterface
    public static void onShare(String json, String callback) {
        cocosShareHelper.share(json, callback);
    }

    @JavascriptInterface
    public static void setGameLoadProgress(String value) {
        cocosUIHelper.setGameLoadProgress(value);
    }

    @JavascriptInterface
    public static void showToast(String content) {
        cocosUIHelper.showToast(content);

    }

    //================================================================================
    // 游戏配置
    //================================================================================

    @JavascriptInterface
    public static void setConfig(String key, String value) {
        cocosConfigHelper.setConfig(key, value);
    }

    @JavascriptInterface
    public static String getConfig(String key, String defaultValue) {
        String result = cocosConfigHelper.getConfig(key, defaultValue);
        w.b("getConfig", key, result);
        return result;
    }

    @JavascriptInterface
    public static String getSystemInfo() {
        return r.a(new H5SystemInfo());
    }


    @JavascriptInterface
    public static void loginOut(String value) {
        AccountManager.getInstance().logout();
    }

    @JavascriptInterface
    public static String getUserInfo() {
        // account is null when there is no account info; nickname then becomes "" and avatar, id
        // and user_type keep H5UserInfo's defaults.
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        H5UserInfo userInfo = new H5UserInfo();
        userInfo.nickname = account != null ? account.getNickName() : "";
        // uid and mobile come from AccountManager whether or not account is null.
        userInfo.uid = AccountManager.getInstance().getUserId();
        userInfo.mobile = AccountManager.getInstance().getMobile();
        if (account != null) {
            userInfo.avatar = account.getAvatar();
            userInfo.id = account.getId();
            userInfo.user_type = account.getPriorityPlatFormInfo().getUser_type();
        }
        // The whole account object is nested as well, or null when there is none.
        userInfo.userinfo = account;
        return r.a(userInfo);
    }

    @JavascriptInterface
    public static String getLogParameter() {
        return r.a(CommonParams.getAppCommonParamMap());
    }

    @JavascriptInterface
    public static String canShowAd() {
        return r.a(AdLimitManager.get().getCurrentAdLimitModel());
    }

    @JavascriptInterface
    public static String getNetwork() {
        return TimeFormatter.format(NetworkUtils.b());
    }

    @JavascriptInterface
    public static String getCloudControl() {
        return r.a(CloudControl.sCloudControlBean);
    }


    @JavascriptInterface
    public static void restartApp() {
        ThreadUtils.a(new Runnable() {
            @Override
            public void run() {
                SysUtils.relaunchApp(true);
            }
        });
    }

    //================================================================================
    // 广告相关
    //================================================================================

    @JavascriptInterface
    public static void showAd(String value, String callback) {
        cocosUIHelper.showAd(value, callback);
    }


    @Deprecated
    @JavascriptInterface
    public static void showVideo(String value, String callback) {
        cocosUIHelper.showVideoAd(value, callback);
    }

    @Deprecated
    @JavascriptInterface
    public static void showFullScreenVideo(String value, String callback) {
        cocosUIHelper.showFullScreenVideoAd(value, callback);
    }

    @Deprecated
    @JavascriptInterface
    public static void showInterstitial(String value, String callback) {
        cocosUIHelper.showInterstitial(value, callback);
    }

    @Deprecated
    @JavascriptInterface
    public static void showNewInterstitial(String value, String callback) {
        cocosUIHelper.showNewInterstitial(value, callback);
    }


    @Deprecated
    @JavascriptInterface
    public static void showMinBanner(String value, String callback) {
        cocosUIHelper.showMinBannerAd(value, callback);
    }

    @JavascriptInterface
    public static void hideMinBanner(String value) {
        cocosUIHelper.hideMinBannerAd(value);
    }

    @Deprecated
    @JavascriptInterface
    public static void showBanner(String value, String callback) {
        cocosUIHelper.showBannerAd(value, callback);
    }

    @JavascriptInterface
    public static void hideBanner(String value) {
        cocosUIHelper.hideBannerAd(value);
    }

    @JavascriptInterface
    public static void hideFloatIconAd(String value) {
        cocosUIHelper.hideFloatIconAd(value);
    }

    @JavascriptInterface
    public static void preloadAd(String value) {
        cocosUIHelper.preloadAd(value);
    }

    @JavascriptInterface
    public static void log(String message) {
        cocosUIHelper.log(message);
    }

    //================================================================================
    // 请求和响应 json
    //================================================================================

    public static ApiResponse getResponse() {
        // Success code, no data, empty message.
        return getResponse(BridgeConstants.CODE_SUCCESS, null, "");
    }

    /**
     * All three values are set exactly as given, with no defaults applied.
     */
    public static <T> ApiResponse<T> getResponse(int errCode, T data,
                                                 String message) {
        ApiResponse<T> response = new ApiResponse<>();
        response.setCode(errCode);
        response.setData(data);
        response.setMessage(message);
        return response;
    }

    /**
     * Success callbacks carry code 0 and an empty message, not MESSAGE_SUCCESS.
     */
    public static <T> void jsCallbackSuccess(String callback, T data) {
        jsCallback(callback, getResponse(BridgeConstants.CODE_SUCCESS, data,
                ""));
    }

    /**
     * Failures carry code -1 and no data; the message may be empty, as CocosShareHelper sends it.
     */
    public static void jsCallbackFail(String callback, String message) {
        jsCallback(callback, getResponse(-1, null,
                message));

    }

    /**
     * A null response invokes the callback with no arguments; otherwise JS receives
     * response.toString() as its single argument, so that format is what the script parses.
     */
    public static void jsCallback(String callback, ApiResponse response) {
        if (response == null) Js.call(callback);
        else Js.call(callback, response.toString());
    }

    /**
     * The string is passed unchanged; CocosRequestHelper uses this overload to hand back the raw
     * response body.
     */
    public static void jsCallback(String callback, String data) {
        if (data == null) Js.call(callback);
        else Js.call(callback, data);
    }

    /**
     * Same null rule as jsCallback, but dispatched through Js.callGlobal.
     */
    public static void jsCallbackGlobal(String callback, ApiResponse response) {
        if (response == null) Js.callGlobal(callback);
        else Js.callGlobal(callback, response.toString());
    }


}
