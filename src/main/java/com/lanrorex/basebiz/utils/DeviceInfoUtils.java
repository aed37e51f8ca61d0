/*
 * Returns what DeviceIdUtil.getIme gives for the application context that AppContextHolder holds.
 */
package com.lanrorex.basebiz.utils;

import com.lanrorex.basebiz.AppContextHolder;

import org.cocos2dx.javascript.stats.applog.util.DeviceIdUtil;

public class DeviceInfoUtils {
    public static String getImei() {
        return DeviceIdUtil.getIme(AppContextHolder.getContext());
    }
}
