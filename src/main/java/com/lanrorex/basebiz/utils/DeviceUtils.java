package com.lanrorex.basebiz.utils;

import com.lanrorex.basebiz.AppContextHolder;

import org.cocos2dx.javascript.stats.applog.util.DeviceIdUtil;

public class DeviceUtils {
    /**
     * The app's device id (Android id, or a kept random one).
     */
    public static String getDeviceId() {
        return DeviceIdUtil.getAndroidID(AppContextHolder.getContext());
    }
}
