package com.lanrorex.basebiz.utils;

import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.basebiz.device.DeviceIdProvider;

public class OaidHelper {
    private static boolean sLoaded;

    /**
     * The OAID of DeviceIdProvider, loaded on first use; "null" when the device gives none.
     */
    public static String getOAID() {
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        if (!sLoaded) {
            sLoaded = true;
            provider.loadIds(AppContextHolder.getContext());
        }
        return provider.getOaid();
    }
}
