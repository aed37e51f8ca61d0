/*
 * Forwards to OaidHelper and DeviceUtils for the OAID and the device id.
 */
package com.lanrorex.basebiz.utils;

public class DeviceIdUtils {
    public static String getOAID() {
        return OaidHelper.getOAID();
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }
}
