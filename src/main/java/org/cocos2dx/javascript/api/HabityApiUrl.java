/*
 * Holds the backend addresses as static strings that callers read after init has run; until then
 * every field is null. init normalizes the base and calls build. build appends each path to the
 * base and points the three ApiAdConfig hosts at the base without its slash. The policy and
 * privacy pages read the language from AppContextHolder at build time. For that reason
 * changeByLanguage simply rebuilds everything without reading its argument, and it relies on init
 * having set sBaseUrl first.
 */
package org.cocos2dx.javascript.api;

import androidx.appcompat.widget.shadow.api.ApiAdConfig;

import com.lanrorex.basebiz.AppContextHolder;

/**
 * Addresses of the app's backend, all built from one base URL (the string resource
 * server_base_url, handed to init at start-up).
 */
public class HabityApiUrl {
    public static String sBaseUrl;

    public static String sAppStart;
    public static String sAdVideoShow;
    public static String sAdVideoClick;
    public static String sCloudControl;
    public static String sCheckUpdate;
    public static String deviceCheck;
    public static String deviceActivate;
    public static String sPolicyUrl;
    public static String sPrivacyUrl;

    public static String sAutoLogin;
    public static String sVisitorLogin;
    public static String sThirdLogin;
    public static String sBindThird;
    public static String sBindPhone;
    public static String sPhoneLogin;
    public static String sOneKeyLogin;
    public static String sCheckAccountExist;
    public static String sNetInfo;

    /**
     * Points every address (and the ad hosts of ApiAdConfig) at the given base URL.
     */
    public static void init(String baseUrl) {
        // Adds a slash only when it is missing, so "srv" and "srv/" both become "srv/" and every
        // path below joins with exactly one slash.
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        build();
    }

    /** The pages carry the language, which AppContextHolder holds. */
    public static void changeByLanguage(String language) {
        build();
    }

    private static void build() {
        String b = sBaseUrl;
        sAppStart = b + "app/start";
        sAdVideoShow = b + "ad/video/show";
        sAdVideoClick = b + "ad/video/click";
        sCloudControl = b + "app/cloud_control";
        sCheckUpdate = b + "app/update";
        deviceCheck = b + "device/check";
        deviceActivate = b + "device/activate";
        // The language is read on each build, so these two query strings reflect the value current
        // at that moment and go stale until the next build.
        sPolicyUrl = b + "h5/agreement.html?lang=" + AppContextHolder.getLanguage();
        sPrivacyUrl = b + "h5/privacy.html?lang=" + AppContextHolder.getLanguage();
        sAutoLogin = b + "user/auto_login";
        sVisitorLogin = b + "user/visitor_login";
        sThirdLogin = b + "user/third_login";
        sBindThird = b + "user/bind_third";
        sBindPhone = b + "user/bind_phone";
        sPhoneLogin = b + "user/phone_login";
        sOneKeyLogin = b + "user/one_key_login";
        sCheckAccountExist = b + "user/check_exist";
        sNetInfo = b + "net/info";
        // Removes the one trailing slash that init guaranteed, e.g. "srv/" gives "srv" for the ad
        // config hosts.
        String host = b.substring(0, b.length() - 1);
        ApiAdConfig.sAdv = host;
        ApiAdConfig.sLog = host;
        ApiAdConfig.sAdPlat = host;
    }
}
