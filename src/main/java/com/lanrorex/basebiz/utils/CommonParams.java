/*
 * Builds a fresh map of device, app, channel and locale parameters on each call, so every value is
 * read anew; ApiRequest.dumpParams puts them ahead of the caller's params.
 */
package com.lanrorex.basebiz.utils;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.lanrorex.basebiz.AppContextHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters every backend request carries (and JS logs with).
 */
public class CommonParams {
    public static Map<String, Object> getAppCommonParamMap() {
        // LinkedHashMap keeps this insertion order in the JSON body.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("device_id", DeviceUtils.getDeviceId());
        // The first call here loads the device ids through OaidHelper.
        map.put("oaid", OaidHelper.getOAID());
        map.put("channel", AppContextHolder.getChannel());
        map.put("package_name", AppUtils.getAppPackageName());
        map.put("version_name", AppUtils.getAppVersionName());
        map.put("version_code", AppUtils.getAppVersionCode());
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("lang", AppContextHolder.getLanguage());
        return map;
    }
}
