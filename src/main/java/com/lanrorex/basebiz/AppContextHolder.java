/*
 * Keeps process-wide state in static fields: the context given to init(), the channel cached after
 * its first read, and flags that any thread may set or read. Until init() runs, getContext() falls
 * back to Utils.getApp().
 */
package com.lanrorex.basebiz;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.bizlib.R;

/**
 * Holds the application context and the app-wide flags of the base layer.
 */
public class AppContextHolder {
    private static Context sContext;
    private static String sChannel;
    private static String sLanguage = "zh-CN";
    /**
     * volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    private static volatile boolean sPendingLogin;
    private static volatile boolean sSkipSplashAd;

    public static void init(Context context) {
        // Storing the application context rather than the one passed in avoids holding an Activity
        // for the life of the process.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext != null ? sContext : Utils.getApp();
    }

    /**
     * The channel name from the string resource app_channel.
     */
    public static String getChannel() {
        // The first call reads the resource; later calls return the cached string.
        if (sChannel == null) {
            sChannel = getContext().getString(R.string.app_channel);
        }
        return sChannel;
    }

    public static String getUserAgentSuffix() {
        // For example, package a.b at version 1.2.0 gives a.b/1.2.0.
        return AppUtils.getAppPackageName() + "/" + AppUtils.getAppVersionName();
    }

    /**
     * 1 while the logged-in account is a visitor (tourist) account, else 0.
     */
    public static int getIstourist() {
        return AccountManager.getInstance().isTourist() ? 1 : 0;
    }

    public static boolean isPendingLogin() {
        return sPendingLogin;
    }

    public static void setPendingLogin(boolean pendingLogin) {
        sPendingLogin = pendingLogin;
    }

    public static boolean isSkipSplashAd() {
        return sSkipSplashAd;
    }

    public static void setSkipSplashAd(boolean skipSplashAd) {
        sSkipSplashAd = skipSplashAd;
    }

    public static String getLanguage() {
        return sLanguage;
    }

    public static void setLanguage(String language) {
        sLanguage = language;
    }
}
