/*
 * Snapshots device, build, app and screen facts into public fields at construction, so an instance
 * shows the values from the moment it was made. H5WebView's bridge serializes a returned object
 * with Gson, which uses these field names as the JSON keys.
 */
package com.lanrorex.basebiz.hybird.api;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.utils.DeviceUtils;

/**
 * The device and app as JS gets them.
 */
public class H5SystemInfo {
    public String platform = "android";
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String system = Build.VERSION.RELEASE;
    public String version = AppUtils.getAppVersionName();
    public int versionCode = AppUtils.getAppVersionCode();
    public String channel = AppContextHolder.getChannel();
    public String language = AppContextHolder.getLanguage();
    public String deviceId = DeviceUtils.getDeviceId();
    public int screenWidth = ScreenUtils.getScreenWidth();
    public int screenHeight = ScreenUtils.getScreenHeight();
    public int statusBarHeight = BarUtils.getStatusBarHeight();
}
